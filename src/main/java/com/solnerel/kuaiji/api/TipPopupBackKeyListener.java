/*
 * Key listener for a tip popup on Page_Topic. It closes the popup on the back key and leaves the
 * page's own key handling in place.
 */
package com.solnerel.kuaiji.api;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

final class TipPopupBackKeyListener
implements View.OnKeyListener
{
		TipPopupBackKeyListener(Page_Topic page_Topic, PopupWindow popup) {
			this.topic = page_Topic;
			this.popup = popup;
		}
	    @Override
	    public boolean onKey(View v, int keyCode, KeyEvent event) {
	        // Only key-down closes the popup, so the matching key-up does nothing. Returning false
	        // lets other handlers still get every key.
	        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
	            switch (keyCode) {
	                // No other key reaches dismiss, and the single case needs no break.
	                case KeyEvent.KEYCODE_BACK:
	                    this.popup.dismiss();
	            }
	        }
	        return false;
	    }
		final Page_Topic topic;
		private final PopupWindow popup;
}
