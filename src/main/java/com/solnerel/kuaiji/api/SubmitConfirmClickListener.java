/*
 * Counts questions whose myAnswer is still -1, then asks the page for a type-1 confirm dialog
 * anchored at btn_pages. The dialog text includes that count when it is nonzero.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

import com.solnerel.data.Record;

class SubmitConfirmClickListener implements View.OnClickListener {
	final Page_Exam3 page;

	SubmitConfirmClickListener(Page_Exam3 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		int total = 0;
		for (Record record : page.questions) {
			if (record.getMyAnswer() == -1)
				total++;
		}
		
		if (total == 0)
			page.showDialog(page, page.findViewById(R.id.btn_pages), "时间尚未结束，是否交卷？", 1);
		else
			page.showDialog(page, page.findViewById(R.id.btn_pages), "您还有" + total + "道题未做，是否交卷？", 1);
	}
}
