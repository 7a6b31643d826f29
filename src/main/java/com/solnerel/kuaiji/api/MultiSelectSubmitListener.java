/*
 * Collects a multiple-choice answer from four option buttons, whose long-clickable flag marks them
 * as chosen. It stores the result as one integer on the host's current question and then asks the
 * exam activity to schedule a timer tick.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.RadioButton;

/**
 * Click listener that submits the answer of a multiple choice question.
 */
class MultiSelectSubmitListener implements View.OnClickListener {

	private final RadioButton[] options;
	
	MultiSelectSubmitListener(QuestionFragment2 host, RadioButton[] options) {
		this.host = host;
		this.options = options;
	}

	final QuestionFragment2 host;

	public void onClick(View v) {
		if (host.showAnswer == false) {
			String answerText="";
			int selectedCount=0;
			// Digits are appended in option order, so marking the first and third options gives
			// "13" and a stored answer of 13; with nothing marked, a toast is shown instead.
			if(this.options[0].isLongClickable()){
				answerText=answerText+"1";
				selectedCount++;
			}
			if(this.options[1].isLongClickable()){
				answerText=answerText+"2";
				selectedCount++;
			}
			if(this.options[2].isLongClickable()){
				answerText=answerText+"3";
				selectedCount++;
			}
			if(this.options[3].isLongClickable()){
				answerText=answerText+"4";
				selectedCount++;
			}
			if(selectedCount<1){
				host.showToast("这是多选题，请选择答案后提交！");
				return;
			}
			int answer = Integer.valueOf(answerText);
			host.questions.get(host.pageIndex).setMyAnswer(answer);
			Page_Exam3 rootActivity = (Page_Exam3) host.getActivity();
			rootActivity.scheduleTimerTick();
		}
	}

}
