/*
 * Closes the owning Page_Index's popupWindow when the bound view is clicked.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener
{
	final Page_Index page;

	DismissDialogClickListener(Page_Index page0)
	{
	    this.page = page0;
	}
	
	public void onClick(View v) {
		page.popupWindow.dismiss();
	}
}
