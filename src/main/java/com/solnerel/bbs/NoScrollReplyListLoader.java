/*
 * Loads a reply list over HTTP into the list owned by a ReplyListAdapter. AsyncTask runs the steps
 * in order. onPreExecute empties the shared list and refreshes the adapter. fetchText then reads
 * the response on a background thread. parseReplies runs on the UI thread, builds ReplyItem
 * objects with display-ready time labels and flags one reply. The list is the adapter's own
 * object, so each clear and add here changes what the adapter shows.
 */
package com.solnerel.bbs;

import android.os.AsyncTask;

import com.solnerel.data.ReplyItem;
import com.solnerel.kuaiji.api.ReplyListAdapter;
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

public class NoScrollReplyListLoader extends AsyncTask<String, Object, Object> {
	protected Object doInBackground(String... args) {
		return fetchText(args);
	}

	protected void onPostExecute(Object result) {
		parseReplies((String) result);
	}

	private ReplyListAdapter adapter;
	/**
	 * Holds the same reference as adapter.items; it is touched only in onPreExecute and
	 * parseReplies, both of which AsyncTask runs on the UI thread.
	 */
	List<ReplyItem> replies;
	
	
	public NoScrollReplyListLoader(ReplyListAdapter adapter) {
		super();
		this.adapter = adapter;
		replies = adapter.items;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		replies.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * args[0] is the URL. Lines are joined with no separator, because readLine drops line ends,
	 * and any exception gives null.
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
	 * Does nothing on null. An empty array keeps the list as onPreExecute cleared it. A bad field
	 * such as a non-numeric RUID or an unparsable RTime jumps to the catch, which keeps the
	 * replies added so far and refreshes the adapter.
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
						// The month/day label is replaced by a 今天 or 昨天 prefix plus HH:mm when
						// daysBetween gives 0 or 1; a reply at 23:50 read at 00:10 gives 1.
						String dateVal = formatDate(time,
								"M月d日 HH:mm");
						if (daysBetween(time, now) == 0) {
							dateVal = "今天 " + formatDate(time, "HH:mm");
						} else if (daysBetween(time, now) == 1) {
							dateVal = "昨天 " + formatDate(time, "HH:mm");
						}
						item.setTime(dateVal);

						replies.add(item);
					}
					// Flag the first reply not written by the current user
					for (int i = 0; i < replies.size(); i++) {
						// With AppGlobals.userId 0 no reply is skipped, so the first one is flagged.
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
	 * Truncates both dates to local midnight before dividing the millisecond gap by 86,400,000, so
	 * calendar days are counted rather than elapsed hours; a later smdate gives a negative result.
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
