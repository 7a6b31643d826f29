/*
 * Click listener that moves the topic screen to its next question and then closes the popup that
 * held the button.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

final class TopicActionDismissListener
implements View.OnClickListener
{
		TopicActionDismissListener(Page_Topic page_Topic, PopupWindow popup) {
			this.topic = page_Topic;
			this.popup = popup;
		}

	    public void onClick(View v) {
	        topic.nextQuestion();
	        popup.dismiss();
	    }
		final Page_Topic topic;
		private final PopupWindow popup;
}
