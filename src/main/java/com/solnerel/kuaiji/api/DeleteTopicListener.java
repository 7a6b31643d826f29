/*
 * On each click, hands DeleteReplyTask two strings: the DelTopic endpoint and the id of the
 * ReplyItem on the clicked view.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

import com.solnerel.bbs.DeleteReplyTask;
import com.solnerel.data.ReplyItem;

class DeleteTopicListener implements View.OnClickListener {
	final ReplyListAdapter owner;
	DeleteTopicListener(ReplyListAdapter owner) { this.owner = owner; }
	@Override
	public void onClick(View v) {
		// The view's tag must be a ReplyItem, or this cast throws.
		ReplyItem tag = (ReplyItem) v.getTag();
		String[] values = new String[] {
			AppGlobals.serverUrl + "api/DelTopic",
			new StringBuilder().append(tag.getId()).toString()
		};
		new DeleteReplyTask(owner.activity).execute(values);
	}
}
