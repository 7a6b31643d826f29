/*
 * Handles taps on the second option button. When optionIndex is 3 or 4, it only toggles the
 * button's long-clickable chosen mark and its drawable at index 1. Otherwise it makes the second
 * option the single answer and asks the exam activity to schedule a timer tick. Nothing changes
 * while host.showAnswer is true.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.RadioButton;

/**
 * Click listener for the second option.
 */
class OptionTwoClickListener implements View.OnClickListener {

	private final int optionIndex;
	private final RadioButton[] options;
	
	
	OptionTwoClickListener(QuestionFragment2 host, int optionIndex, RadioButton[] options) {
		this.host = host;
		this.optionIndex = optionIndex;
		this.options = options;
	}

	final QuestionFragment2 host;

	public void onClick(View v) {
		if (host.showAnswer == false) {
			if ( optionIndex == 3 || optionIndex == 4) {
				
				if(((RadioButton)v).isLongClickable()){
					((RadioButton) v).setLongClickable(false);
					((RadioButton) v).setButtonDrawable(host.normalRadioDrawables[1]);
					((RadioButton) v).setTextColor(host.textColor);
				}else{
					((RadioButton) v).setLongClickable(true);
					((RadioButton) v).setButtonDrawable(host.selectedRadioDrawables[1]);
					((RadioButton) v).setTextColor(host.getResources().getColor(
							R.color.font_color_blue));
				}
			} else {
				// The loop clears every button first, so only the second option stays highlighted;
				// answer 2 matches drawable index 1.
				for (int i = 0; i < 4; i++) {
					options[i].setButtonDrawable(host.normalRadioDrawables[i]);
					options[i].setTextColor(host.textColor);
				}
				host.questions.get(host.pageIndex).setMyAnswer(2);
				((RadioButton) v).setButtonDrawable(host.selectedRadioDrawables[1]);
				((RadioButton) v).setTextColor(host.getResources().getColor(
						R.color.font_color_blue));
				Page_Exam3 rootActivity = (Page_Exam3) host.getActivity();
				rootActivity.scheduleTimerTick();
			}

		}

	}
	
}
