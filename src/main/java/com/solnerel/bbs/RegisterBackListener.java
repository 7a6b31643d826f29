/*
 * Closes the registration page on click, asking for a slide-in-from-left, slide-out-to-right
 * transition.
 */
package com.solnerel.bbs;

import android.view.View;

class RegisterBackListener
	implements android.view.View.OnClickListener
{

	RegisterBackListener(final Page_Register page)
	{
		super();
		this.page = page;
	}

	public void onClick(View v)
	{
		page.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		page.finish();
	}

	final Page_Register page;
}
