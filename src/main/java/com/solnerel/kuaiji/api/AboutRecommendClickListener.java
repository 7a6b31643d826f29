/*
 * Starts the recommend-to-friends activity from the about page with a fade in and out instead of
 * the default transition.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.view.View;

import com.solnerel.recommend.recommend;

//推荐给好友
class AboutRecommendClickListener implements View.OnClickListener {

	final PageAbout page;

	AboutRecommendClickListener(PageAbout aboutUI) {
		this.page = aboutUI;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		intent.setClass(page, recommend.class);
		page.startActivity(intent);
		// The transition override must come right after startActivity to apply to that launch.
		page.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

}
