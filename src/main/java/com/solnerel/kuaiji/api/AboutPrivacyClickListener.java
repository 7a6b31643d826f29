/*
 * Opens the web display page on the privacy and disclaimer document, passing the page address and
 * its title in a Bundle of extras.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

//隐私及免责
class AboutPrivacyClickListener implements View.OnClickListener {

	final PageAbout page;

	AboutPrivacyClickListener(PageAbout aboutUI) {
		this.page = aboutUI;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		// If the receiving page reads these extras, it must use the same keys, url and name, as
		// are put here.
		Bundle b = new Bundle();
		intent.setClass(page, Page_WebDis.class);
		b.putString("url", "http://app.example/data/copyright/yinsi2.html");
		b.putString("name", "隐私及免责");
		intent.putExtras(b);
		page.startActivity(intent);
	}

}
