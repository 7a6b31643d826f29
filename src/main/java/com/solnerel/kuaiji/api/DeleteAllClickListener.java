/*
 * Deletes reply data on the server by sending the api/DelALL URL and an item id to a
 * DeleteReplyTask.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

import com.solnerel.bbs.DeleteReplyTask;
import com.solnerel.data.ReplyItem;

class DeleteAllClickListener implements View.OnClickListener {
	 
	final ReplyAdapter adapter;
	
	DeleteAllClickListener(ReplyAdapter replyAdapter) 
	 {
		adapter = replyAdapter;
	 }
      
	public void onClick(View v) {
	 // The clicked view's tag must hold a ReplyItem, or this cast throws ClassCastException.
	 ReplyItem item=(ReplyItem) v.getTag();
	    String[] params = {AppGlobals.serverUrl+"api/DelALL",
				item.getId()+""};
	    new DeleteReplyTask(adapter.activity).execute(params);
      }
}
