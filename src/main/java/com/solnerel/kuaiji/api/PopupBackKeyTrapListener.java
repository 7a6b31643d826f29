/*
 * Key listener for a popup's view that closes the popup on the back key.
 */
package com.solnerel.kuaiji.api;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupBackKeyTrapListener
implements View.OnKeyListener
{
		PopupBackKeyTrapListener(Page_Topic page_Topic, PopupWindow popup) {
			this.topic = page_Topic;
			this.popup = popup;
		}
	    @Override
	    public boolean onKey(View v, int keyCode, KeyEvent event) {
	        switch (keyCode) {
	            case KeyEvent.KEYCODE_BACK:
	                this.popup.dismiss();
	        }
	        // true is returned for every key. Back calls dismiss on each event it receives, press
	        // and release alike.
	        return true;
	    }
		final Page_Topic topic;
		private final PopupWindow popup;
}
