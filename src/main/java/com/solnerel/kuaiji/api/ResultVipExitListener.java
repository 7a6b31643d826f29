/*
 * Unlike the other result gates, this one checks only isVip, so scaleMode has no effect here.
 * Non-VIP users get a toast, and the popup stays open.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

import com.solnerel.pay.PayConfig;

class ResultVipExitListener implements View.OnClickListener {
	final Page_ExamResult page;
	private final PopupWindow popup;
	ResultVipExitListener(Page_ExamResult page, PopupWindow popup) { this.page = page; this.popup = popup; }
	@Override
	public void onClick(View v) {
		if (PayConfig.isVip) {
			// Exit
			page.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			page.finish();
			popup.dismiss();
		} else {
			page.showToast("需要开启VIP权限后才能查看模拟考试答案解析！");
		}
	}
}
