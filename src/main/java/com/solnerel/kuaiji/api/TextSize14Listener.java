/*
 * Sets the topic screen's font size to 14 through setFontSize, then closes the popup that offered
 * the choice.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

final class TextSize14Listener
	implements View.OnClickListener
	{
		 TextSize14Listener(Page_Topic page_Topic, PopupWindow popup) {
			this.topic = page_Topic;
			this.popup = popup;
		}
	    public void onClick(View v) {
	    	topic.setFontSize(14);
    		this.popup.dismiss();
	    }

		final Page_Topic topic;
		private final PopupWindow popup;

}
