/*
 * Handles the exit-and-save button. It closes the topic activity and the popup, closes and clears
 * the database, counts the answered questions, saves that count under saveTag and then empties the
 * question list.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

final class ExitSaveClickListener
implements View.OnClickListener
{
		 ExitSaveClickListener(Page_Topic page_Topic, PopupWindow popup) {
			this.topic = page_Topic;
			this.popup = popup;
		}
	    public void onClick(View v) {
	    	
    		topic.finish();
    		this.popup.dismiss();
    		
    		 // 关闭数据库连接
            if (topic.database != null) {
                topic.database.close();
                topic.database = null;
            }
            
            if (topic.questions != null) {
            	// A question counts as answered when its myAnswer is not -1. Only the first
            	// pageCount entries of the list are checked.
            	int answeredCount=0;
            	for(int x=0;x<topic.pageCount;x++){
            		if(topic.questions.get(x).getMyAnswer()!=-1){
            			answeredCount++;            			
            		}            	    
            	}
            	topic.saveDoneNum(topic.saveTag,answeredCount);
            	// Pending handler messages with what 1 are removed before the list is cleared.
            	topic.handler.removeMessages(1);
            	topic.questions.clear();
            	topic.questions = null;
            }
	    }

		final Page_Topic topic;
		private final PopupWindow popup;

}
