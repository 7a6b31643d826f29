/*
 * Opens the Page_ExamRecord3 page from the right-hand menu on click. The right-slide transition is
 * set right after startActivity so that it applies to this launch.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.view.View;

class ExamRecordClickListener implements View.OnClickListener
{

	 final RightMenuFragment fragment;

	ExamRecordClickListener(RightMenuFragment rightMenuFragment) {
		this.fragment = rightMenuFragment;
	}

	public void onClick(View v) {
	      Intent i=new Intent();
	      i.setClass(this.fragment.getActivity(), Page_ExamRecord3.class);
	  	  fragment.startActivity(i);
	  	  this.fragment.getActivity().overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
	}

}
