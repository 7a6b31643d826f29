/*
 * Replaces the web view's JavaScript alerts with a native dialog on the page activity, showing the
 * script's message under a fixed title.
 */
package com.solnerel.kuaiji.api;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebAlertChromeClient extends WebChromeClient {

	final Page_WebDis page;

	WebAlertChromeClient(Page_WebDis page) {
		this.page = page;
	}

	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// The dialog cannot be cancelled, so its OK button, through JsConfirmListener, confirms
		// the result.
		new AlertDialog.Builder(page).setTitle("提示信息").setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result))
				.setCancelable(false).create().show();
		// Returning true tells the web view that this client handles the alert itself.
		return true;
	}
}
