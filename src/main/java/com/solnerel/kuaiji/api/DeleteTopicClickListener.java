/*
 * Sends a delete request for the reply tied to the tapped view, running it as a background task on
 * the adapter's activity.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

import com.solnerel.bbs.DeleteReplyTask;
import com.solnerel.data.ReplyItem;

class DeleteTopicClickListener implements View.OnClickListener {

	final ReplyAdapter adp;

	DeleteTopicClickListener(ReplyAdapter ra) {
		adp = ra;
	}

	@Override
	public void onClick(View view) {
		// The view's tag must have been set to a ReplyItem, or this cast fails.
		ReplyItem item=(ReplyItem)view.getTag();
		String url=AppGlobals.serverUrl+"api/DelTopic";
		String id=item.getId()+"";
		new DeleteReplyTask(adp.activity).execute(url,id);
	}

}
