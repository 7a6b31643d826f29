/*
 * Closes the payment result screen when its back image button is tapped.
 */
package com.solnerel.kuaiji.api.wxapi;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
	final WXPayEntryActivity activity;
	BackButtonClickListener(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
