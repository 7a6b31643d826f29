/*
 * Opens a past exam record in Page_Exam3 with mode 999, passing the time and data of the record at
 * the clicked position. If the gate fails, it shows the VIP popup instead.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solnerel.pay.PayConfig;

class ExamRecordItemClickListener implements AdapterView.OnItemClickListener {
	final Page_ExamRecord3 page;
	ExamRecordItemClickListener(Page_ExamRecord3 page) { this.page = page; }
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The gate passes when scaleMode is a multiple of 10 or the user is VIP. For example,
		// scaleMode 20 passes, while 21 passes only if isVip is set.
		if (AppGlobals.scaleMode % 10 == 0 || PayConfig.isVip) {
			Intent intent = new Intent();
			intent.setClass(page, Page_Exam3.class);
			Bundle bundle = new Bundle();
			bundle.putInt("mode", 999);
			bundle.putCharSequence("times", page.records.get(arg2).getTime());
			bundle.putCharSequence("data", page.records.get(arg2).getData());
			intent.putExtras(bundle);
			page.startActivity(intent);
			page.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		} else {
			page.showPermissionPopup(page, page.findViewById(R.id.topbanner), "需要开启VIP权限后才能查看此次模拟考试的详细题目及解析。<br>开启权限后将解除所有限制！<br><br><font color=#cb3725>" + PayConfig.payWord + "</font>");
		}
	}
}
