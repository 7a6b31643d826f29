/*
 * Ends the exam when the dialog button is pressed. It marks the exam ended, closes and drops the
 * page database, cancels pending message 1, clears the question list, then finishes the page.
 */
package com.solnerel.kuaiji.api;

import android.content.DialogInterface;

class CloseExamDialogListener implements DialogInterface.OnClickListener {
	final Page_Exam3 page;

	CloseExamDialogListener(Page_Exam3 page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.examEnded = true;
		if (page.database != null) {
			page.database.close();
			page.database = null;
		}
		if (page.questions != null) {
			page.handler.removeMessages(1);
			page.questions.clear();
			page.questions = null;
		}
		page.finish();
	}
}
