/*
 * Key listener for a popup's view that dismisses the popup when the back key is pressed.
 */
package com.solnerel.kuaiji.api;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupBackKeyConsumeListener
implements View.OnKeyListener
{
		PopupBackKeyConsumeListener(Page_Topic page_Topic, PopupWindow popup) {
			this.topic = page_Topic;
			this.popup = popup;
		}
	    @Override
	    public boolean onKey(View v, int keyCode, KeyEvent event) {
	        switch (keyCode) {
	            case KeyEvent.KEYCODE_BACK:{
	                this.popup.dismiss();
	            }
	        }
	        // Returning true for every key code consumes all key events, not only back, so none
	        // reach other handlers.
	        return true;
	    }
		final Page_Topic topic;
		private final PopupWindow popup;
}
