/*
 * Button handler that moves the exam page back one question by calling its previousQuestion
 * method.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class PreviousQuestionClickListener implements View.OnClickListener {
	final Page_Exam3 page;

	PreviousQuestionClickListener(Page_Exam3 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.previousQuestion();
	}
}
