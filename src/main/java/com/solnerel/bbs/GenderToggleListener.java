/*
 * Toggles the register page's sex flag on each click: 0 becomes 1 with the male checkbox image,
 * and any other value becomes 0 with the female image.
 */
package com.solnerel.bbs;

import android.view.View;

import com.solnerel.kuaiji.api.R;

class GenderToggleListener
	implements android.view.View.OnClickListener
{

	GenderToggleListener(final Page_Register page)
	{
		super();
		this.page = page;
	}

	public void onClick(View v)
	{
		if (page.sex == 0)
		{
			page.sexImage.setImageResource(R.drawable.checkbox_male);
			page.sex = 1;
		} else
		{
			page.sexImage.setImageResource(R.drawable.checkbox_female);
			page.sex = 0;
		}
	}

	final Page_Register page;
}
