/*
 * Dismisses the image popup when the back key reaches its root layout, logging the key code first.
 */
package com.solnerel.kuaiji.api;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class ImagePopupKeyListener implements View.OnKeyListener {
	final ImagePopup imagePopup;

	private final PopupWindow popup;

	ImagePopupKeyListener(ImagePopup imagePopup,PopupWindow popup) {
		this.imagePopup = imagePopup;
		this.popup=popup;
	}

	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// There is no action check, so both the press and the release of one back tap enter this
		// branch.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.v("keyCode", "/" + keyCode);
			if (popup != null) {
				popup.dismiss();
			}
		}
		// Returning false leaves every key unconsumed, back included.
		return false;
	}
}
