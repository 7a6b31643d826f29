/*
 * Runs on the worker thread that startLoading creates and must not touch views. It sends a GET
 * request with the exam id and the fragment's fatherId, with 5 second connect and read timeouts,
 * and joins the body into one string. The result reaches the UI only as a message on the
 * fragment's handler.
 */
package com.solnerel.kuaiji.api;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

// downloads the outline list as JSON and hands it to the fragment's handler
class DagangFetchTask implements Runnable {
	final DagangListFragment fragment;

	DagangFetchTask(DagangListFragment fragment) {
		this.fragment=fragment;
	}

	public void run() {
		String respond = null;
		try {
			String urlPath = AppGlobals.serverUrl
					+ "api/DagangList?appid=" + AppGlobals.examId +"&fatherid="+fragment.fatherId;
			URL url = new URL(urlPath);
			HttpURLConnection httpconn = (HttpURLConnection) url
					.openConnection();
			httpconn.setDoInput(true);
			httpconn.setConnectTimeout(5000);
			httpconn.setRequestMethod("GET");
			httpconn.setReadTimeout(5000);
			httpconn.connect();
			InputStream inputStream = httpconn.getInputStream();
			StringBuffer buffer = new StringBuffer();

			BufferedReader bd = new BufferedReader(
					new InputStreamReader(inputStream));
			String thisLine;
			// readLine strips line breaks, so the JSON text is concatenated without them.
			while ((thisLine = bd.readLine()) != null) {
				buffer.append(thisLine);
			}
			bd.close();
			httpconn.disconnect();
			respond = buffer.toString();
			// Posting through the handler moves parsing and view updates to the handler's thread.
			fragment.handler.sendMessage(fragment.handler.obtainMessage(fragment.msgLoadOk,
					respond));

		} catch (Exception e) {
			// Any failure, including timeouts and HTTP error statuses (for which getInputStream
			// throws), ends here. The handler's error case only stops the animation and hides the
			// progress area.
			fragment.handler.sendMessage(fragment.handler.obtainMessage(fragment.msgLoadError,
					"网络错误！"));
		}

	}
}
