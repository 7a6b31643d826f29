/*
 * Opens the password change screen: a click starts Page_WebDis from the login page, passing the
 * server's BBSManage/initpassword address under "url" and the title 修改密码 under "name".
 */
package com.solnerel.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solnerel.kuaiji.api.Page_WebDis;
import com.solnerel.kuaiji.api.AppGlobals;

class ChangePasswordListener implements android.view.View.OnClickListener
{
	ChangePasswordListener(final Page_Login page)
	{
		super();
		this.page = page;
	}
	public void onClick(View arg0)
	{
		String url;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(page, Page_WebDis.class);
		// The path is appended directly to AppGlobals.serverUrl, and no separator is added here.
		url=AppGlobals.serverUrl+"BBSManage/initpassword";
		bundle.putString("url", url);
		bundle.putString("name", "修改密码");
		intent.putExtras(bundle);
		page.startActivity(intent);
	}

	final Page_Login page;
}
