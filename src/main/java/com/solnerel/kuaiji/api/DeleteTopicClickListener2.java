package com.solnerel.kuaiji.api;

import android.view.View;

import com.solnerel.bbs.DeleteReplyTask;
import com.solnerel.data.ReplyItem;

final class DeleteTopicClickListener2
implements View.OnClickListener
{
	 	DeleteTopicClickListener2(ReplyListAdapter adapter) {
			this.owner = adapter;
    	}
    	
        public void onClick(View v) {
        	// The clicked view's tag must hold a ReplyItem. The task gets the URL first and then
        	// the item id.
        	ReplyItem ri2=(ReplyItem)v.getTag();
        	String url=AppGlobals.serverUrl+"api/DelTopic";
        	String[] aa=new String[2];
        	aa[0] = url;
        	aa[1] = String.valueOf(ri2.getId());
        	new DeleteReplyTask( owner.activity).execute(aa);
        }

	    final ReplyListAdapter owner;
}
