/*
 * Click handler that closes the Page_Zhangjie3 it was given and replaces the default exit
 * animation.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class ZhangjieBackClickListener implements View.OnClickListener {
	final Page_Zhangjie3 chapterPage;

	ZhangjieBackClickListener(Page_Zhangjie3 chapterPage) {
		this.chapterPage = chapterPage;
	}

	/**
	 * Leaves the chapter page.
	 */
	public void onClick(View view) {
		chapterPage.finish();
		// Must follow finish(), since it sets the animation for the transition that finish starts;
		// here the page slides out to the right.
		chapterPage.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
