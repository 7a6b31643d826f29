/*
 * Confirms the pending JavaScript alert result when the alert dialog's OK button is tapped, so the
 * page script can continue.
 */
package com.solnerel.kuaiji.api;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmListener implements DialogInterface.OnClickListener {

	final WebAlertChromeClient chrome;

	JsConfirmListener(WebAlertChromeClient chrome, JsResult result) {
		this.chrome = chrome;
		this.result = result;
	}

	private final JsResult result;

	public void onClick(DialogInterface dialog, int which) {
		// The dialog cannot be cancelled, so this is the path that releases the result.
		result.confirm();
	}
}
