/*
 * Closes the popup given at construction on any click on its view.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

class ResultPopupDismissListener implements View.OnClickListener {
	final Page_ExamResult page;
	private final PopupWindow popup;
	ResultPopupDismissListener(Page_ExamResult page, PopupWindow popup) { this.page = page; this.popup = popup; }
	@Override
	public void onClick(View v) {
		// Dismiss popup
		popup.dismiss();
	}
}
