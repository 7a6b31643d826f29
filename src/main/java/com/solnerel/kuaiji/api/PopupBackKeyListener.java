/*
 * Key handler that dismisses its popup when the back key arrives.
 */
package com.solnerel.kuaiji.api;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupBackKeyListener implements View.OnKeyListener {
	final Page_Exam3 page;
	private final PopupWindow popupWindow;

	PopupBackKeyListener(Page_Exam3 page, PopupWindow popupWindow) {
		this.page = page;
		this.popupWindow = popupWindow;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			popupWindow.dismiss();
			break;
		}
		// Returning true for every key, not only back, marks all key events reaching this view as
		// consumed.
		return true;
	}

}
