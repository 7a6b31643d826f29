/*
 * Popup button handler that sets the exam page's font size to 22 through setFontSize, then
 * dismisses the popup it was built with.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

class FontSize22ClickListener implements View.OnClickListener {
	final Page_Exam3 page;
	private final PopupWindow popupWindow;

	FontSize22ClickListener(Page_Exam3 page, PopupWindow popupWindow) {
		this.page = page;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		page.setFontSize(22);
		this.popupWindow.dismiss();
	}
}
