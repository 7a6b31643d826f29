/*
 * Click listener that closes the given popup and does nothing else.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

final class PopupCloseClickListener
	implements View.OnClickListener
	{
			PopupCloseClickListener(Page_Topic page_Topic, PopupWindow popup) {
			this.topic = page_Topic;
			this.popup = popup;
	}
    public void onClick(View v) {
        popup.dismiss();
    }
	final Page_Topic topic;
	private final PopupWindow popup;

}
