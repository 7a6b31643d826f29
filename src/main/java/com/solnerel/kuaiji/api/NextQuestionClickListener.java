/*
 * Button handler that moves the exam page forward by calling its nextQuestion method.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class NextQuestionClickListener implements View.OnClickListener {
	final Page_Exam3 page;

	NextQuestionClickListener(Page_Exam3 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.nextQuestion();
	}
}
