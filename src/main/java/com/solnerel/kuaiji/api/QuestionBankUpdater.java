/*
 * Downloads a JSON array of question changes from the URL passed to execute and applies them to
 * the local question database in the background while a spinner dialog is shown. onPreExecute
 * shows the dialog, doInBackground runs updateQuestions, and onPostExecute passes its string to
 * showResult. showResult cancels the dialog and toasts either the success count or, for a null
 * result, a failure message. A version number kept in SharedPreferences under "tikuversion"
 * decides which entries are new, and it is advanced only after every entry has been applied.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

public class QuestionBankUpdater extends AsyncTask<String, Integer, String> {

	private Activity activity;
	private ProgressDialog progressDialog;

	public QuestionBankUpdater(Activity ac) {
		this.activity = ac;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("正在更新题库");
		progressDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		return updateQuestions(params);
	}
	/**
	 * Starts as the app's versionCode and is then replaced by the stored "tikuversion" if one
	 * exists; feed entries at or below this value are skipped.
	 */
	private int localVersion = 1;

	protected String updateQuestions(String... params) {
		String result = null;
		int cnt = 0;
		SharedPreferences myPrefs = activity.getSharedPreferences("myflag", Context.MODE_PRIVATE);
		try {
			// The package versionCode is only the fallback used before any update has been saved
			// to preferences.
			localVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		localVersion = myPrefs.getInt("tikuversion", localVersion);
		HttpURLConnection con = null;
		SQLiteDatabase mydb = null;
		try {
			// params[0] must be the feed URL; line breaks are dropped when the lines are joined,
			// so the JSON is parsed as one continuous string.
			String url = params[0];
			StringBuffer sb = new StringBuffer();
			URL urll = new URL(url);
			con = (HttpURLConnection) urll.openConnection();
			InputStream is = con.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			for (;;) {
				String bs = br.readLine();
				if (bs == null) {
					break;
				}
				sb.append(bs);
			}
			br.close();
			mydb = AppGlobals.openDatabase(activity);
			// With no database file there is nothing to update; the finally block still
			// disconnects, and the stored version stays unchanged.
			if (mydb == null)
				return null;
			// Each entry is compared with localVersion, not with this running maximum, so
			// out-of-order entries all apply. For example, with local 5 and entries 4, 7, 6, the 4
			// is skipped, 7 and 6 are applied, cnt ends at 2 and 7 is saved.
			int version = localVersion;
			ContentValues valueSet;
			JSONArray entries = new JSONArray(sb.toString());
			if (entries != null && entries.length() > 0) {
				for (int i = 0; i < entries.length(); i++) {
					int remoteVersion = Integer.valueOf(entries.getJSONObject(i).getString("version"));
					if (remoteVersion <= localVersion)
						continue;
					// Table names come from the feed, so they are wrapped in double quotes with
					// embedded quotes doubled; my"tab becomes "my""tab".
					String tableName = quoteIdentifier(entries.getJSONObject(i).getString("tablename"));
					// 1 = update, 2 = insert, 3 = delete
					int mode = Integer.valueOf(entries.getJSONObject(i).getString("exe"));
					if (remoteVersion > version)
						version = remoteVersion;
					// An update rewrites the question fields but not myanswer or fav, so those
					// columns keep their current values; an insert takes them from the feed.
					if (mode == 1) {
						valueSet = new ContentValues();
						valueSet.put("zhangjie", entries.getJSONObject(i).getString("zhangjie"));
						valueSet.put("quesid", entries.getJSONObject(i).getString("quesid"));
						valueSet.put("bankid", entries.getJSONObject(i).getString("bankid"));
						valueSet.put("linkid", entries.getJSONObject(i).getString("linkid"));
						valueSet.put("fatherid", entries.getJSONObject(i).getString("fatherid"));
						valueSet.put("mode", entries.getJSONObject(i).getString("mode"));
						valueSet.put("answer", entries.getJSONObject(i).getString("answer"));
						valueSet.put("modename", entries.getJSONObject(i).getString("modename"));
						valueSet.put("topquestion", entries.getJSONObject(i).getString("topquestion"));
						valueSet.put("question", entries.getJSONObject(i).getString("question"));
						valueSet.put("qa", entries.getJSONObject(i).getString("qa"));
						valueSet.put("qb", entries.getJSONObject(i).getString("qb"));
						valueSet.put("qc", entries.getJSONObject(i).getString("qc"));
						valueSet.put("qd", entries.getJSONObject(i).getString("qd"));
						valueSet.put("explan", entries.getJSONObject(i).getString("explan"));
						// quesid is parsed to an int before it goes into the where clause, so a
						// non-numeric id throws and the whole run reports failure.
						mydb.update(tableName, valueSet, "quesid=" + Integer.valueOf(entries.getJSONObject(i).getString("quesid")), null);
					} else if (mode == 2) {
						valueSet = new ContentValues();
						valueSet.put("zhangjie", entries.getJSONObject(i).getString("zhangjie"));
						valueSet.put("quesid", entries.getJSONObject(i).getString("quesid"));
						valueSet.put("bankid", entries.getJSONObject(i).getString("bankid"));
						valueSet.put("linkid", entries.getJSONObject(i).getString("linkid"));
						valueSet.put("fatherid", entries.getJSONObject(i).getString("fatherid"));
						valueSet.put("mode", entries.getJSONObject(i).getString("mode"));
						valueSet.put("answer", entries.getJSONObject(i).getString("answer"));
						valueSet.put("myanswer", entries.getJSONObject(i).getString("myanswer"));
						valueSet.put("fav", entries.getJSONObject(i).getString("fav"));
						valueSet.put("modename", entries.getJSONObject(i).getString("modename"));
						valueSet.put("topquestion", entries.getJSONObject(i).getString("topquestion"));
						valueSet.put("question", entries.getJSONObject(i).getString("question"));
						valueSet.put("qa", entries.getJSONObject(i).getString("qa"));
						valueSet.put("qb", entries.getJSONObject(i).getString("qb"));
						valueSet.put("qc", entries.getJSONObject(i).getString("qc"));
						valueSet.put("qd", entries.getJSONObject(i).getString("qd"));
						valueSet.put("explan", entries.getJSONObject(i).getString("explan"));
						mydb.insert(tableName, null, valueSet);
					} else if (mode == 3) {
						mydb.delete(tableName, "quesid=" + Integer.valueOf(entries.getJSONObject(i).getString("quesid")), null);
					}
					// Counted for any mode value, including values that match none of the three
					// branches.
					cnt++;
				}
			}
			if (mydb != null)
				mydb.close();
			SharedPreferences.Editor editor = myPrefs.edit();
			editor.putInt("tikuversion", version);
			editor.commit();
		} catch (Exception e) {
			if (mydb != null)
				mydb.close();
			return result;
		} finally {
			if (con != null)
				con.disconnect();
		}
		result = "成功更新" + cnt + "条考题！";
		return result;
	}

	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	protected void showResult(String result) {
		// Relies on onPreExecute having already created the dialog.
		progressDialog.cancel();
		if (result == null)
			Toast.makeText(activity, "更新失败！", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
	}

}
