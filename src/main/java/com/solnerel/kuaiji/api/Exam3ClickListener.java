/*
 * Launches the Page_Exam3 screen with mode 1 from a button inside a popup, using a fade
 * transition. It then dismisses the popup that was handed to the constructor.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

class Exam3ClickListener implements View.OnClickListener {
	final ChapterFragment owner;
	private final PopupWindow popupWindow;

	Exam3ClickListener(ChapterFragment owner, PopupWindow popupWindow) {
		this.owner = owner;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(owner.getActivity(), Page_Exam3.class);
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 1);
		intent.putExtras(bundle);
		owner.startActivity(intent);
		owner.getActivity().overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

		// The popup is closed only after the new screen has been started.
		popupWindow.dismiss();
	}
}
