/*
 * Leaves the result page with a slide transition when scaleMode is a multiple of 10 or the user is
 * VIP. Otherwise it shows the answer popup over the contentall view with the pay text.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

import com.solnerel.pay.PayConfig;

class ResultFinishListener implements View.OnClickListener {
	final Page_ExamResult page;
	ResultFinishListener(Page_ExamResult page) { this.page = page; }
	@Override
	public void onClick(View arg0) {
		if (AppGlobals.scaleMode % 10 == 0 || PayConfig.isVip) {
			page.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			page.finish();
		} else {
			page.showAnswerPopup(page, page.findViewById(R.id.contentall), "需要开启VIP权限后才能查看模拟考试答案解析。<br>开启权限后将解除所有限制！<br><br><font color=#cb3725>" + PayConfig.payWord + "</font>");
		}
	}
}
