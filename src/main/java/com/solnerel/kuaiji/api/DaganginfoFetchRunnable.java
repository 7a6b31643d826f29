/*
 * Downloads the content for one class of Page_Daganginfo on a background thread. run sends a GET
 * to api/DagangInfo with appid and daganginfo.classId in the query string and joins the body
 * lines. It then passes the raw text to the page handler under msgContentLoaded. Any exception
 * sends msgContentFailed with a network-error text instead. Stripping and unescaping the reply is
 * left to the handler.
 */
package com.solnerel.kuaiji.api;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class DaganginfoFetchRunnable implements Runnable {
	final Page_Daganginfo daganginfo;

	DaganginfoFetchRunnable(Page_Daganginfo daganginfo) {
		this.daganginfo = daganginfo;
	}

	@Override
	public void run() {

		URL url; // 建立URL类对象
		HttpURLConnection urlConn;

		try {

			url = new URL(AppGlobals.serverUrl + "api/DagangInfo?appid="
					+ AppGlobals.examId + "&classid=" + daganginfo.classId);// 初始化URL对象
			urlConn = (HttpURLConnection) url.openConnection();// 获得连接
			urlConn.setDoInput(true);
			urlConn.setConnectTimeout(5000);
			urlConn.setRequestMethod("GET");
			urlConn.setReadTimeout(5000);
			urlConn.connect();
			InputStream is = urlConn.getInputStream();// 得到输入流
			StringBuffer strbuf = new StringBuffer();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));
			String lineString;
			// readLine drops line breaks, so the reply is passed on as a single line.
			while ((lineString = reader.readLine()) != null) {
				strbuf.append(lineString);
			}
			reader.close();
			urlConn.disconnect();

			String data = strbuf.toString();// 获得返回的字符串
			daganginfo.handler
					.sendMessage(daganginfo.handler.obtainMessage(daganginfo.msgContentLoaded, data));// 拿到数据,发送更新消息

		} catch (Exception e) {
			daganginfo.handler.sendMessage(daganginfo.handler.obtainMessage(
					daganginfo.msgContentFailed, "网络错误！"));// 发送错误消息

		}
	}

}
