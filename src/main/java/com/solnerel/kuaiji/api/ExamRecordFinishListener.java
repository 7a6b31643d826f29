/*
 * Finishes the record page whichever dialog button was pressed, because which is never read.
 */
package com.solnerel.kuaiji.api;

import android.content.DialogInterface;

class ExamRecordFinishListener implements DialogInterface.OnClickListener {
	final Page_ExamRecord3 page;
	ExamRecordFinishListener(Page_ExamRecord3 page) { this.page = page; }
	@Override
	public void onClick(DialogInterface dia, int which) {
		page.finish();
	}
}
