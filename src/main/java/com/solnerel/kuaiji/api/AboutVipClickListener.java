/*
 * Opens the VIP upgrade page from the about page with the platform's default activity transition.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.view.View;

//升级Vip按钮
class AboutVipClickListener implements View.OnClickListener {

	final PageAbout page;

	AboutVipClickListener(PageAbout aboutUI) {
		this.page = aboutUI;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		intent.setClass(page, Page_SwitchVIP.class);
		page.startActivity(intent);
	}

}
