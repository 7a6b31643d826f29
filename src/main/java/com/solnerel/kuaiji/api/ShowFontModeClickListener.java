/*
 * Click handler that asks the page to show its font-size popup, anchored at the fontmode view.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class ShowFontModeClickListener implements View.OnClickListener {
	final Page_Exam3 page;

	ShowFontModeClickListener(Page_Exam3 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.showFontPopup(page, page.findViewById(R.id.fontmode));
	}
}
