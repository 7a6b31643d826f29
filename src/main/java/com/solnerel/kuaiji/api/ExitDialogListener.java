/*
 * Dialog button handler for Page_Index.
 */
package com.solnerel.kuaiji.api;

import android.content.DialogInterface;

/**
 * "退出" of the splash's back-key dialog. startHandled marks the start as handled, so the pending
 * 333/666 messages and the update check no longer open the next page; the splash closes and the
 * process ends.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
	final Page_Index page;
	ExitDialogListener(Page_Index page) { this.page = page; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Set before finish and exit, so a message handled in between already sees the start as
		// handled.
		page.startHandled = true;
		page.finish();
		System.exit(0);
	}
}
