/*
 * Listener for a close control in a ChapterFragment popup. The PopupWindow it dismisses is fixed
 * at construction, so one instance serves exactly one popup.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Closes the popup it was built with; a click does nothing else.
 */
class ChapterPopupCloseListener implements View.OnClickListener {
	final ChapterFragment owner;
	private final PopupWindow popupWindow; 

	ChapterPopupCloseListener(ChapterFragment owner, PopupWindow popupWindow) {
		this.owner = owner;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View view) {
		popupWindow.dismiss();
	}
}
