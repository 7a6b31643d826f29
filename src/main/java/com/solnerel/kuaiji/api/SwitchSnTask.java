/*
 * Asks the server to move VIP rights from this device to a new one. It takes the old SN from
 * AppGlobals.getDeviceId2 and the new SN from the page's input field. It sends both, together with
 * the URL-encoded user name and examId, as request headers of a GET to api/SwitchSNinAn under
 * AppGlobals.serverUrl. It then parses the JSON reply, sending message 264 with Result when
 * IsSuccess is true, 265 with it otherwise, and 265 with a network error text on any exception.
 */
package com.solnerel.kuaiji.api;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

class SwitchSnTask implements Runnable {
	final Page_SwitchVIP page;

	SwitchSnTask(Page_SwitchVIP page0)
	{
		this.page = page0;
	}

	@Override
	public void run() {
		String oldSn = AppGlobals.getDeviceId2(page);
		String newSn = page.input.getText().toString();
		String sendUrl = AppGlobals.serverUrl + "api/SwitchSNinAn";
		URL url;
		try {
			url = new URL(sendUrl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			// Connect and read each time out after 5000 ms, so a silent server ends in the catch
			// branch instead of blocking the thread indefinitely.
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");
			connection.setReadTimeout(5000);
			connection.setRequestProperty("username",
					URLEncoder.encode(AppGlobals.userName, "utf-8"));
			connection.setRequestProperty("appid", AppGlobals.examId);
			connection.setRequestProperty("oldsn", oldSn);
			connection.setRequestProperty("phoneid", newSn);
			connection.connect();
			InputStream is = connection.getInputStream();
			BufferedReader in = null;
			StringBuffer sb = new StringBuffer();
			in = new BufferedReader(new InputStreamReader(is));
			String line;
			// Lines are joined without separators, which does not affect parsing of the JSON
			// reply.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			String jsonStr = sb.toString();
			if (jsonStr != null) {
				JSONObject jsonObj;
				String msg = "";
				boolean issuccess = false;
				
				jsonObj = new JSONObject(jsonStr);
				// A reply lacking Result or IsSuccess throws here, so the user sees the network
				// error text even though the server answered.
				msg = jsonObj.getString("Result");
				issuccess = jsonObj.getBoolean("IsSuccess");
				if (issuccess == true) {
					page.resultHandler.sendMessage(page.resultHandler
							.obtainMessage(264, msg));
				}else{
					page.resultHandler.sendMessage(page.resultHandler
							.obtainMessage(265, msg));
				}
			}
		}catch (Exception e) {

			page.resultHandler.sendMessage(page.resultHandler.obtainMessage(265,
					"网络错误，请检查网络是否正常！"));

		}
	}

}
