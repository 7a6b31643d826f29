/*
 * Toggles the exam's item panel between a collapsed height of 60 density-scaled pixels and four
 * sevenths of the screen height, and swaps the button icon to match.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

class ExamPanelToggleListener implements View.OnClickListener {
	final Page_Exam3 page;
	ExamPanelToggleListener(Page_Exam3 page) { this.page = page; }
	@Override
	public void onClick(View v) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) page.itemLayout.getLayoutParams();
		if (params.height > (int) (60 * AppGlobals.density)) {
			params.height = (int) (60 * AppGlobals.density);
			((ImageButton) v).setImageResource(R.drawable.ico_dropbig);
		} else {
			// The division happens first, so a 1920-pixel screen gives 1920 / 7 = 274, and 274
			// times 4 = 1096.
			params.height = AppGlobals.screenHeight / 7 * 4;
			((ImageButton) v).setImageResource(R.drawable.ico_dropsmall);
		}
		page.itemLayout.setLayoutParams(params);
	}
}
