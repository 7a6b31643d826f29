package com.solnerel.kuaiji.api;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final Page_Zhangjie3 chapterPage;

	EmptyClickListener(Page_Zhangjie3 chapterPage) {
		this.chapterPage = chapterPage;
	}

	/**
	 * No action; clicks on the view this is attached to have no effect.
	 */
	public void onClick(View view) {
	}
}
