package com.solnerel.kuaiji.api;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Closes the area popup when the Back key is pressed.
 */
class PopupKeyListener implements View.OnKeyListener {
	final SubjectFragment owner;
	private final PopupWindow popupWindow; 
	
	PopupKeyListener(SubjectFragment owner, PopupWindow popupWindow) {
		this.owner = owner;
		this.popupWindow = popupWindow;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent e) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			popupWindow.dismiss();
			break;
		default:break;
		}
		// Every key returns true, so all keys reaching the popup view are consumed, not only Back.
		return true;
	}
}
