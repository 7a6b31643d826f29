/*
 * Sets the topic screen's font size to 16 through setFontSize, then closes the popup that offered
 * the choice.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

final class TextSize16Listener
implements View.OnClickListener
{
	 TextSize16Listener(Page_Topic page_Topic, PopupWindow popup) {
		this.topic = page_Topic;
		this.popup = popup;
	}
    public void onClick(View v) {
    	
    	topic.setFontSize(16);
    	this.popup.dismiss();
    }
	final Page_Topic topic;
	private final PopupWindow popup;
}
