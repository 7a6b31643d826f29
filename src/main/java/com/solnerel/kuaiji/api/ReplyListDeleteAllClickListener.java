/*
 * Delete-all button in a ReplyListAdapter row. It reads the row's ReplyItem from the clicked
 * view's tag and runs a DeleteReplyTask from the adapter's activity.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

import com.solnerel.bbs.DeleteReplyTask;
import com.solnerel.data.ReplyItem;

class ReplyListDeleteAllClickListener implements View.OnClickListener {
	final ReplyListAdapter adapter;
	
	ReplyListDeleteAllClickListener(ReplyListAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		ReplyItem tag = (ReplyItem) v.getTag();

		String params[] = new String[2];
		params[0] = AppGlobals.serverUrl + "api/DelALL";
		// For example, an item with id 42 gives params {serverUrl + "api/DelALL", "42"}.
		params[1] = tag.getId() + "";

		new DeleteReplyTask(adapter.activity).execute(params);
	}
}
