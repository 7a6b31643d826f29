/*
 * Fire-and-forget request: sendRequest stores the address and starts a thread whose run opens the
 * connection and closes its input stream without reading.
 */
package com.solnerel.phantom;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a GET in the background and ignores the answer.
 */
public class EncodeUtil implements Runnable {
	private String url;

	public EncodeUtil(Context context) {
	}

	public void sendRequest(String url) {
		this.url = url;
		new Thread(this).start();
	}

	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// getInputStream is what sends the request, and any error is ignored.
			conn.getInputStream().close();
		} catch (Exception e) {
		}
	}
}
