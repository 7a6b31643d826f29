/*
 * On OK, finishes every activity through the application object, then sets the slide-out
 * transition on the result page, which it reaches through parent.
 */
package com.solnerel.kuaiji.api;

import android.content.DialogInterface;

class ExitConfirmOkListener implements DialogInterface.OnClickListener {
	final ExitConfirmDialogListener parent;
	ExitConfirmOkListener(ExitConfirmDialogListener parent) { this.parent = parent; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyApplication.getInstance().finishAllActivities();
		parent.page.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
