/*
 * Switches from login to registration: it starts Page_Register with a fade, then finishes the
 * login page so Back does not return to it.
 */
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
		page.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		page.finish();
	}

	final Page_Login page;
}
