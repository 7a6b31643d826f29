/*
 * Key listener for ClassListFragment's popup view that closes the popup on the back key.
 */
package com.solnerel.kuaiji.api;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class ClassListPopupKeyListener implements View.OnKeyListener {
	final ClassListFragment fragment;
	private final PopupWindow popupWindow;

	ClassListPopupKeyListener(ClassListFragment fragment, PopupWindow popupWindow) {
		this.fragment = fragment;
		this.popupWindow = popupWindow;

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// The event action is not checked, so both the down and the up of one back press reach
			// dismiss.
			popupWindow.dismiss();
			break;
		default:

			break;
		}
		// Returning true consumes every key event on the popup view. Only back dismisses it.
		return true;
	}
}
