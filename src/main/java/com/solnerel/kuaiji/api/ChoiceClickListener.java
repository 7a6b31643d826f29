package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.RadioButton;

/**
 * Handles a tap on an option. type is the question type: 3 and 4 allow several picks, other
 * values allow one.
 */
class ChoiceClickListener implements View.OnClickListener{



	final QuestionFragment2 owner;

	ChoiceClickListener(QuestionFragment2 owner, int type, RadioButton[] buttons) {
		this.owner = owner;
		this.type = type;
		this.buttons=buttons;
	}

	private final int           type;
	private final RadioButton[] buttons;

	@Override
		public void onClick(View paramView) {
			// While the answers are shown, taps change nothing.
			if(owner.showAnswer) return;//答过题的都被剔除
			if(type==3||type==4){//如果点击到了多选或不定项
				// isLongClickable doubles as the picked flag, so code reading the picks must check
				// it too.
				if(((RadioButton)paramView).isLongClickable()){
					((RadioButton)paramView).setLongClickable(false);
					((RadioButton)paramView).setButtonDrawable(owner.normalRadioDrawables[3]);
					((RadioButton)paramView).setTextColor(owner.textColor);
				}else{
					((RadioButton)paramView).setLongClickable(true);
					((RadioButton)paramView).setButtonDrawable(owner.selectedRadioDrawables[3]);
					((RadioButton)paramView).setTextColor(owner.getResources().getColor(R.color.font_color_blue));
				}
			}else{//单选
				// All four options are reset first, so buttons must hold at least four entries.
				for(int i=0;i<4;i++){
					buttons[i].setButtonDrawable(owner.normalRadioDrawables[i]);
					buttons[i].setTextColor(owner.textColor);
				}
				// The answer-card flag is set before the activity is told. The owner's activity
				// must be a Page_Exam3.
				owner.questions.get(owner.pageIndex).setMyAnswer(4);//启用答题卡标志
				((RadioButton)paramView).setButtonDrawable(owner.selectedRadioDrawables[3]);
				((RadioButton)paramView).setTextColor(owner.getResources().getColor(R.color.font_color_blue));
				((Page_Exam3) owner.getActivity()).scheduleTimerTick();
			}

		}
}
