/*
 * Dismisses the popup passed in at construction whenever its view is clicked, with no other
 * effect.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

class RecordPopupDismissListener implements View.OnClickListener {
	final Page_ExamRecord3 page;
	private final PopupWindow popup;
	RecordPopupDismissListener(Page_ExamRecord3 page, PopupWindow popup) { this.page = page; this.popup = popup; }
	@Override
	public void onClick(View arg0) {
		popup.dismiss();
	}
}
