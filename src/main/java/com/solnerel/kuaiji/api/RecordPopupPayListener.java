/*
 * Opens PayActivity from the record page and then dismisses the popup the listener was built with,
 * so the activity starts before the popup closes.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.solnerel.pay.PayActivity;

class RecordPopupPayListener implements View.OnClickListener {
	final Page_ExamRecord3 page;
	private final PopupWindow popup;
	RecordPopupPayListener(Page_ExamRecord3 page, PopupWindow popup) { this.page = page; this.popup = popup; }
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		intent.setClass(page, PayActivity.class);
		page.startActivity(intent);
		popup.dismiss();
	}
}
