/*
 * Closes the Page_Qianghua3 screen on click, after setting a slide-in-left, slide-out-right
 * transition and before calling finish.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class Qianghua3CloseClickListener implements View.OnClickListener {

	final Page_Qianghua3 page;

	Qianghua3CloseClickListener(Page_Qianghua3 page0) {
		this.page = page0;
	}

	@Override
	public void onClick(View v) {
		page.overridePendingTransition(
				android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		page.finish();
	}
}
