/*
 * Finishes the payment result activity when the second close button on that screen is tapped.
 */
package com.solnerel.kuaiji.api.wxapi;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener {
	final WXPayEntryActivity activity;
	CloseButtonClickListener(WXPayEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
