/*
 * Closes the about page when its back button is tapped, with a slide-in-left, slide-out-right
 * animation so the exit reads as a step backward.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

//返回按钮
class AboutBackClickListener implements View.OnClickListener {

	final PageAbout page;

	AboutBackClickListener(PageAbout aboutUI) {
		this.page = aboutUI;
	}

	@Override
	public void onClick(View v) {
		page.finish();
		page.overridePendingTransition(android.R.anim.slide_in_left, 
                android.R.anim.slide_out_right);
	}

}
