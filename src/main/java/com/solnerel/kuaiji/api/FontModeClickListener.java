/*
 * On click, asks the owning Page_Topic to show its font popup, anchored at the view whose id is
 * fontmode.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class FontModeClickListener implements View.OnClickListener
{

	final Page_Topic page;
	
	FontModeClickListener(Page_Topic page0)
	{
	    this.page = page0;
	}
	@Override
	public void onClick(View v)
	{
		page.showFontPopup(page, page.findViewById(R.id.fontmode));
	}
}
