/*
 * Finishes every activity through the application object and then dismisses the popup, so the
 * popup closes after its activities are told to finish.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

class ResultPopupResetListener implements View.OnClickListener {
	final Page_ExamResult page;
	private final PopupWindow popup;
	ResultPopupResetListener(Page_ExamResult page, PopupWindow popup) { this.page = page; this.popup = popup; }
	@Override
	public void onClick(View arg0) {
		MyApplication.getInstance().finishAllActivities();
		popup.dismiss();
	}
}
