/*
 * Starts the Page_Qianghua3 screen with no extras and applies a fade-in/fade-out transition.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.view.View;

class IntensiveClickListener implements View.OnClickListener {
	final ChapterFragment owner;
	IntensiveClickListener(ChapterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(owner.getActivity(), Page_Qianghua3.class);
		owner.startActivity(intent);
		owner.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
