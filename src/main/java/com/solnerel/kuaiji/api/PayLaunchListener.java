/*
 * Opens PayActivity from the topic screen on click, through an explicit intent that uses the topic
 * activity as its context.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.view.View;

import com.solnerel.pay.PayActivity;

final class PayLaunchListener
	implements View.OnClickListener
	{
			PayLaunchListener(Page_Topic page_Topic) {
			topic = page_Topic;
				}
		    public void onClick(View v) {
		    
		    	Intent intent = new Intent(); 
         		 intent.setClass(topic, PayActivity.class); 
      			 topic.startActivity(intent); 
		    	
		    	
		    }
			final Page_Topic topic;
		}
