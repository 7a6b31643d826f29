package com.solnerel.kuaiji.api;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpgradeMarketListener implements DialogInterface.OnClickListener {
	final IndexMessageHandler handler;
	UpgradeMarketListener(IndexMessageHandler handler) { this.handler = handler; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// If no app handles the market: scheme, startActivity throws ActivityNotFoundException,
		// and the splash stays open with its enter button.
		Uri uri = Uri.parse("market://details?id=com.solnerel.kuaiji.api");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			handler.page.startActivity(it);
		} catch (ActivityNotFoundException e) {
		}
	}
}
