package com.solnerel.bbs;

import android.content.Intent;
import android.view.View;

class OpenRegisterListener
	implements android.view.View.OnClickListener
{

	OpenRegisterListener(final Page_Login page)
	{
		super();
		this.page = page;
	}

	public void onClick(View v)
	{
		Intent regIntent = new Intent();
		regIntent.setClass(page, Page_Register.class);
		page.startActivity(regIntent);
		page.overridePendingTransition(0x10a0000, 0x10a0001);
		page.finish();
	}

	final Page_Login page;
}
