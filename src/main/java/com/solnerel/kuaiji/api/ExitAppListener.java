package com.solnerel.kuaiji.api;

import android.content.DialogInterface;

/**
 * "退出程序" of the dialog shown when the question bank could not be prepared. The app cannot run
 * without it, so the start is stopped, the splash closes and the process ends.
 */
class ExitAppListener implements DialogInterface.OnClickListener {
	final IndexMessageHandler handler;
	ExitAppListener(IndexMessageHandler handler) { this.handler = handler; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.page.tempToggle = true;
		handler.page.finish();
		System.exit(0);
	}
}
