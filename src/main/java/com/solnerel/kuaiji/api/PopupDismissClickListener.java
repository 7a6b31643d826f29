/*
 * Click handler that closes the popup it was constructed with, whichever view was clicked.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {
	final Page_Exam3 page;
	private final PopupWindow popupWindow;

	PopupDismissClickListener(Page_Exam3 page, PopupWindow popupWindow) {
		this.page = page;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}
}
