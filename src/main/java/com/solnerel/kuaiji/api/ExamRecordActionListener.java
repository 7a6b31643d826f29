/*
 * Passes any click on its view to the record page's closeAndFinish and ignores the view itself.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class ExamRecordActionListener implements View.OnClickListener {
	final Page_ExamRecord3 page;
	ExamRecordActionListener(Page_ExamRecord3 page) { this.page = page; }
	@Override
	public void onClick(View v) {
		page.closeAndFinish();
	}
}
