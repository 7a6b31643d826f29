/*
 * Follows the same flow as NoScrollReplyListLoader but fills the replies list of a ReplyAdapter.
 * Preparation on the UI thread empties the shared list and refreshes the adapter. A background
 * fetch returns the raw response body, or null if any step throws. Back on the UI thread, the JSON
 * array becomes ReplyItem objects with relative time labels, one reply gets the selected flag, and
 * the adapter is notified.
 */
package com.solnerel.bbs;

import android.os.AsyncTask;

import com.solnerel.data.ReplyItem;
import com.solnerel.kuaiji.api.ReplyAdapter;
import com.solnerel.kuaiji.api.AppGlobals;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class ReplyListLoader extends AsyncTask<String, Object, Object> {
	protected Object doInBackground(String... args) {
		return fetchText(args);
	}

	protected void onPostExecute(Object result) {
		parseReplies((String) result);
	}

	private ReplyAdapter adapter;
	/**
	 * Refers to the same object as adapter.replies, so clearing or adding here alters the
	 * adapter's data directly without copying.
	 */
	List<ReplyItem> replies;

	public ReplyListLoader(ReplyAdapter adapter) {
		super();
		this.adapter = adapter;
		replies = adapter.replies;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		replies.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only args[0] is read, as the URL. Any exception during connect or read returns null, which
	 * parseReplies then ignores.
	 */
	protected String fetchText(String... args) {
		String result = null;
		try {
			StringBuffer sb = new StringBuffer();
			URL url = new URL(args[0]);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			InputStream is = con.getInputStream();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));

			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			con.disconnect();

			return sb.toString();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * The list is cleared again only when the array holds at least one entry, so an empty array
	 * leaves it as onPreExecute left it. A failing Integer.valueOf or date parse ends the loop in
	 * the catch, which still refreshes the adapter with the items added before the failure.
	 */
	protected void parseReplies(String content) {
		if (content != null) {
			try {
				JSONArray array = new JSONArray(content);
				if (array != null && array.length() > 0) {
					replies.clear();
					for (int i = 0; i < array.length(); i++) {
						ReplyItem item = new ReplyItem();
						item.setId(Integer.valueOf(array.getJSONObject(i).getString(
								"RID")));
						item.setUserName(array.getJSONObject(i).getString("RUName"));
						item.setUserId(Integer.valueOf(array.getJSONObject(i)
								.getString("RUID")));
						item.setContent(array.getJSONObject(i).getString(
								"RContent"));
						item.setGrade(Integer.valueOf(array.getJSONObject(i)
								.getString("Ugrade")));
						item.setSex(Integer.valueOf(array.getJSONObject(i)
								.getString("Sex")));

						Date now = new Date();
						Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.parse(array.getJSONObject(i).getString(
										"RTime"));
						// RTime is parsed in the default time zone. A post from the previous
						// calendar day shows as 昨天 HH:mm, and one from two or more days back keeps
						// the month/day form.
						String dateVal = ReplyListLoader.formatDate(time,
								"M月d日 HH:mm");
						if (daysBetween(time, now) == 0) {
							dateVal = "今天 " + ReplyListLoader.formatDate(time, "HH:mm");
						} else if (daysBetween(time, now) == 1) {
							dateVal = "昨天 " + ReplyListLoader.formatDate(time, "HH:mm");
						}
						item.setTime(dateVal);

						replies.add(item);
					}
					// Flag the first reply not written by the current user
					for (int i = 0; i < replies.size(); i++) {
						// Skips replies whose user id equals AppGlobals.userId; when AppGlobals.userId is 0 nothing
						// is skipped and the first reply gets the flag.
						if (replies.get(i).getUserId() == AppGlobals.userId
								&& AppGlobals.userId != 0)
							continue;
						replies.get(i).setSelected(1);
						break;
					}
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Returns the text "time wrong" when building the formatter or formatting throws, so callers
	 * always get a string.
	 */
	public static String formatDate(Date d, String f) {
		String dstr = "time wrong";
		SimpleDateFormat sdf;
		try {
			sdf = new SimpleDateFormat(f);
			dstr = sdf.format(d);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return dstr;
	}

	/**
	 * The first date is the earlier one. Both are snapped to midnight, so 08:00 and 20:00 on one
	 * day give 0, and 20:00 followed by 08:00 the next day gives 1.
	 */
	public static int daysBetween(Date smdate, Date bdate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(smdate);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long time1 = cal.getTime().getTime();
		cal.setTime(bdate);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long time2 = cal.getTime().getTime();
		long between_days = (time2 - time1) / (1000 * 3600 * 24);

		return (int) between_days;
	}
}
