/*
 * Popup button handler that sets the exam page's font size to 16 through setFontSize, then
 * dismisses the popup it was built with.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

class FontSize16ClickListener implements View.OnClickListener {
	final Page_Exam3 page;
	private final PopupWindow popupWindow;

	FontSize16ClickListener(Page_Exam3 page, PopupWindow popupWindow) {
		this.page = page;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		page.setFontSize(16);
		this.popupWindow.dismiss();
	}
}
