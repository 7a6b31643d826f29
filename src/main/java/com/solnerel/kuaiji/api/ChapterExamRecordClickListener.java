/*
 * Opens Page_ExamRecord3 from the owning ChapterFragment with no extras. owner.getActivity() is
 * called twice, so the fragment has to be attached to an activity when the click arrives.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.view.View;

class ChapterExamRecordClickListener implements View.OnClickListener {
	final ChapterFragment owner;
	ChapterExamRecordClickListener(ChapterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(owner.getActivity(), Page_ExamRecord3.class);
		owner.startActivity(intent);
		// Uses the slide animations instead of the fade used by the other launchers here.
		owner.getActivity().overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
	}
}
