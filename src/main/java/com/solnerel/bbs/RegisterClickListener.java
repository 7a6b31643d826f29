/*
 * Starts a RegisterTask on click, but only when the register page's validateInput accepts the
 * form.
 */
package com.solnerel.bbs;

import android.view.View;

class RegisterClickListener
	implements android.view.View.OnClickListener
{

	RegisterClickListener(final Page_Register page)
	{
		super();
		this.page = page;
	}

	public void onClick(View v)
	{
		if (page.validateInput())
		{
			new RegisterTask(this).execute();
		}
	}

	final Page_Register page;
}
