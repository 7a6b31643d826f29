/*
 * Opens PayActivity from the result page and then dismisses the popup given at construction.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.solnerel.pay.PayActivity;

class ResultPopupPayListener implements View.OnClickListener {
	final Page_ExamResult page;
	private final PopupWindow popup;
	ResultPopupPayListener(Page_ExamResult page, PopupWindow popup) { this.page = page; this.popup = popup; }
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(page, PayActivity.class);
		page.startActivity(intent);
		popup.dismiss();
	}
}
