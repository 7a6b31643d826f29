/*
 * Closes the popup first, then applies the same scaleMode-or-VIP gate. If the gate passes, it
 * leaves the result page with a slide transition. If it fails, it shows the answer popup again
 * with the pay text.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

import com.solnerel.pay.PayConfig;

class ResultPopupVipListener implements View.OnClickListener {
	final Page_ExamResult page;
	private final PopupWindow popup;
	ResultPopupVipListener(Page_ExamResult page, PopupWindow popup) { this.page = page; this.popup = popup; }
	@Override
	public void onClick(View v) {
		popup.dismiss();
		if (AppGlobals.scaleMode % 10 == 0 || PayConfig.isVip) {
			page.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			page.finish();
		} else {
			page.showAnswerPopup(page, page.findViewById(R.id.contentall), "需要开启VIP权限后才能查看模拟考试答案解析。<br>开启权限后将解除所有限制！<br><br><font color=#cb3725>" + PayConfig.payWord + "</font>");
		}
	}
}
