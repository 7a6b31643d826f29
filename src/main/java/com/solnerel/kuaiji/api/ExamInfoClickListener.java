/*
 * Shows an exam-facts popup for the current question bank. The bank is matched against the first
 * three bankIds to pick the title and HTML-formatted content. The popup is anchored to the
 * activity's item list.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class ExamInfoClickListener implements View.OnClickListener {
	final ChapterFragment owner;
	ExamInfoClickListener(ChapterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		String title = "";
		String content = "";

		// The banks are checked in order 0, 1, 2. If none matches, title and content stay empty
		// and the popup is still shown.
		if (AppGlobals.questionBank == AppGlobals.bankIds[0]) {
			title = AppGlobals.subjectNames[0];
			content = "<font color=#009946>考试总分：</font>100分<br>"
					+ "<font color=#009946>考题数量：</font>70题<br>"
					+ "<font color=#009946>及格分数：</font>60分<br>"
					+ "<font color=#009946>考试时间：</font>60分钟";
		} else if (AppGlobals.questionBank == AppGlobals.bankIds[1]) {
			title = AppGlobals.subjectNames[1];
			content = "<font color=#009946>考试总分：</font>100分<br>"
					+ "<font color=#009946>考题数量：</font>70题<br>"
					+ "<font color=#009946>及格分数：</font>60分<br>"
					+ "<font color=#009946>考试时间：</font>60分钟";
		} else if (AppGlobals.questionBank == AppGlobals.bankIds[2]) {
			title = AppGlobals.subjectNames[2];
			// The text matches the first two banks except for the question count, which is 50 here
			// instead of 70.
			content = "<font color=#009946>考试总分：</font>100分<br>"
					+ "<font color=#009946>考题数量：</font>50题<br>"
					+ "<font color=#009946>及格分数：</font>60分<br>"
					+ "<font color=#009946>考试时间：</font>60分钟";
		}

		// The anchor is looked up in the activity rather than in the fragment's root view.
		owner.showPopup(owner.getActivity(), owner.getActivity().findViewById(R.id.itemlist), title, content);
	}
}
