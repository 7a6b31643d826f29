/*
 * Closes the web page activity when the close view is tapped, requesting a slide-left, slide-right
 * transition first.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class WebCloseClickListener implements View.OnClickListener {

	final Page_WebDis page;

	WebCloseClickListener(Page_WebDis page) {
		this.page = page;
	}

	public void onClick(View v) {
		page.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		page.finish();
	}
}
