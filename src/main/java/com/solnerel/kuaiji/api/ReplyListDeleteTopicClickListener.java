/*
 * Delete-topic button in a ReplyListAdapter row. It works like the delete-all button but sends the
 * request to "api/DelTopic".
 */
package com.solnerel.kuaiji.api;

import android.view.View;

import com.solnerel.bbs.DeleteReplyTask;
import com.solnerel.data.ReplyItem;

final class ReplyListDeleteTopicClickListener
implements View.OnClickListener
{
	 	ReplyListDeleteTopicClickListener(ReplyListAdapter adapter) {
			this.owner = adapter;
    	}
    	
        public void onClick(View v) {
        	// The clicked view's tag must hold a ReplyItem. The task gets the URL first and then
        	// the item id.
        	ReplyItem item=(ReplyItem)v.getTag();
        	String url=AppGlobals.serverUrl+"api/DelTopic";
        	String[] params=new String[2];
        	params[0] = url;
        	// String.valueOf(42) is "42", the same text as 42 + "".
        	params[1] = String.valueOf(item.getId());
        	// A new task is made on every click, so two quick clicks send two delete requests.
        	new DeleteReplyTask( owner.activity).execute(params);
        }

	    final ReplyListAdapter owner;
}
