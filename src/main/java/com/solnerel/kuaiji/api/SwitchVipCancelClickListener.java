/*
 * Cancel button of a popup on Page_SwitchVIP. A click only dismisses the PopupWindow it was built
 * with and leaves the page unchanged.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

class SwitchVipCancelClickListener implements View.OnClickListener {
	final Page_SwitchVIP page;
	private final PopupWindow popup;

	SwitchVipCancelClickListener(Page_SwitchVIP page0, PopupWindow popup0) {
		this.page = page0;
		popup = popup0;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
