/*
 * Cancelling the upgrade opens MainActivity and finishes the index page, then requests garbage
 * collection and sets a fade transition.
 */
package com.solnerel.kuaiji.api;

import android.content.DialogInterface;
import android.content.Intent;

class UpgradeCancelListener implements DialogInterface.OnClickListener {
	final IndexMessageHandler handler;
	UpgradeCancelListener(IndexMessageHandler handler) { this.handler = handler; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 返回主界面
		Intent intent = new Intent();
		intent.setClass(handler.page, MainActivity.class);
		handler.page.startActivity(intent);
		handler.page.finish();
		System.gc();
		handler.page.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
