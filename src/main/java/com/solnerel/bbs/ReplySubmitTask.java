/*
 * Posts one reply as a multipart form and reports the server's answer. onPreExecute shows a
 * non-cancelable spinner. postReply sends the request on a background thread, with the question
 * id, AppGlobals.examId and a helper-encoded string as request headers. showResult closes the
 * spinner and toasts the server's Result text. For a Page_BBSReply activity it also calls
 * onRefresh to reload the list.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solnerel.kuaiji.api.AppGlobals;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ReplySubmitTask extends AsyncTask<String, Object, Object> {
	private Activity activity;

	protected Object doInBackground(String... args) {
		return postReply(args);
	}

	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	private ProgressDialog progressDialog;

	public ReplySubmitTask(Activity activity) {
		super();
		this.activity = activity;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提交回复，请稍后...");
		progressDialog.show();
	}

	/**
	 * params[0] is the URL, params[1] the question id and params[2] the reply text. Returns the
	 * whole response body, or null if any step throws.
	 */
	protected String postReply(String... params) {
		CryptoHelper helper = new CryptoHelper();
		String result = null;
		String boundaryTag = "*****";
		try {
			URL url = new URL(params[0]);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");

			conn.setRequestProperty("quesid", params[1]);
			conn.setRequestProperty("appid", AppGlobals.examId);
			// Joins AppGlobals.userName, AppGlobals.password and AppGlobals.userId with "|" before helper.encode.
			conn.setRequestProperty("message", helper
					.encode(AppGlobals.userName + "|"
							+ AppGlobals.password + "|" + AppGlobals.userId));

			conn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundaryTag);

			DataOutputStream ds = new DataOutputStream(conn.getOutputStream());

			ds.writeBytes("--" + boundaryTag + "\r\n");

			ds.writeBytes("Content-Disposition: form-data; " + "name=\"content"
					+ "\";Content-Type:application/octet-stream" + "\r\n"
					+ "\r\n");

			// writeBytes keeps only the low byte of each char, so URL-encoding first turns the
			// reply text into ASCII that passes through unchanged.
			ds.writeBytes(URLEncoder.encode(params[2], "utf-8") + "\r\n");
			ds.flush();

			// The closing boundary adds "--" after the tag and ends the single content part.
			ds.writeBytes("--" + boundaryTag + "--" + "\r\n");
			ds.flush();
			ds.close();

			InputStream is = conn.getInputStream();

			StringBuffer sb = new StringBuffer();
			String line;
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));

			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			conn.disconnect();

			return sb.toString();
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Cancels the dialog first so it closes on both paths. A null body means the post failed and
	 * gets the failure toast; otherwise the JSON must hold a Result string.
	 */
	protected void showResult(String content) {
		progressDialog.cancel();
		if (content == null) {
			Toast.makeText(activity, "提交失败！", Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONObject object = new JSONObject(content);
				String result = object.getString("Result");
				Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
				if (activity instanceof Page_BBSReply) {
					((Page_BBSReply) activity).onRefresh();
				}
			} catch (Exception e
					) {
			}
		}
	}
}
