/*
 * Opens the backup page from the about page only when the shared login flag is set; otherwise a
 * toast tells the user to log in first.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.view.View;

//手动备份
class AboutBackupClickListener implements View.OnClickListener {

	final PageAbout page;

	AboutBackupClickListener(PageAbout aboutUI) {
		this.page = aboutUI;
	}

	@Override
	public void onClick(View arg0) {
		if(!AppGlobals.loggedIn){
			page.showToast("需要登录账号后才能使用本功能！");
		}else{
			Intent intent = new Intent();
			intent.setClass(page, Page_Backup.class);
			page.startActivity(intent);
		}
	}

}
