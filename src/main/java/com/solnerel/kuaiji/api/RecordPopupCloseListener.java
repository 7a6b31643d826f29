/*
 * Dismisses the popup it was built with on any click and does nothing else.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

class RecordPopupCloseListener implements View.OnClickListener {
	final Page_ExamRecord3 page;
	private final PopupWindow popup;
	RecordPopupCloseListener(Page_ExamRecord3 page, PopupWindow popup) { this.page = page; this.popup = popup; }
	@Override
	public void onClick(View arg0) {
		popup.dismiss();
	}
}
