/*
 * On click, binds the login page's username and password fields and then starts a LoginTask. The
 * fields are assigned first because the task reads them through this listener's page.
 */
package com.solnerel.bbs;

import android.view.View;
import android.widget.EditText;

import com.solnerel.kuaiji.api.R;

class LoginClickListener
	implements android.view.View.OnClickListener
{

	LoginClickListener(final Page_Login page)
	{
		super();
		this.page = page;
	}

	public void onClick(View v)
	{
		page.usernameText = (EditText)page.findViewById(R.id.username);
		page.passwordText = (EditText)page.findViewById(R.id.password);
		new LoginTask(this).execute();
	}

	final Page_Login page;
}
