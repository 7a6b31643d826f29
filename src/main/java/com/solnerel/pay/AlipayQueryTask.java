/*
 * Asks the server for the pay state of a device SN on a background thread, then turns the JSON
 * answer on the main thread into VIP state in PayConfig and the "myflag" preferences. The static
 * httpGet and activate are shared by the other pay tasks, so they all fetch and apply answers the
 * same way. The silent flag only decides whether activate's Result text appears as a toast.
 */
package com.solnerel.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solnerel.kuaiji.api.AppGlobals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

// Asks the server whether this device's SN has paid; params[0] is the SN
public class AlipayQueryTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final boolean silent;

    public AlipayQueryTask(Context context, boolean silent) {
        this.context = context;
        this.silent = silent;
    }

    @Override
    protected String doInBackground(String... params) {
        // A null from httpGet still reaches onPostExecute, where the JSON parse in activate fails
        // and yields null, so no toast follows.
        return httpGet(AppGlobals.serverUrl + "api/GetPayState", params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        String msg = activate(context, result);
        // A null message means the request or the parse failed, and then nothing is shown even
        // when not silent.
        if (!silent && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears VIP both in memory and in the saved payapp flag. The stored end date and trade
     * numbers are left as they are.
     */
    public void revokeVip() {
        PayConfig.isVip = false;
        SharedPreferences.Editor editor = context.getSharedPreferences("myflag", 0).edit();
        editor.putBoolean("payapp", false);
        editor.commit();
    }

    // GET, with the sn and appid headers when sn is given; the body, or null on any failure
    static String httpGet(String url, String sn) {
        try {
            // HttpURLConnection defaults to GET. For an error status getInputStream throws, which
            // lands in the catch and returns null.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (sn != null) {
                conn.setRequestProperty("sn", sn);
                conn.setRequestProperty("appid", AppGlobals.examId);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    // When the answer says paid: VIP until its EndTime, pending trade numbers dropped. Returns its Result, or null
    static String activate(Context context, String result) {
        try {
            JSONObject root = new JSONObject(result);
            // getBoolean throws when IsSuccess is missing, so the whole call returns null. When
            // IsSuccess is false nothing is saved, but Result is still returned.
            if (root.getBoolean("IsSuccess")) {
                PayConfig.isVip = true;
                PayConfig.vipEndDate = root.getString("EndTime");
                SharedPreferences.Editor editor = context.getSharedPreferences("myflag", 0).edit();
                editor.putBoolean("payapp", true);
                editor.putString("qixiandate", PayConfig.vipEndDate);
                // Putting null removes the key in SharedPreferences.Editor, so
                // PayActivity.queryPendingOrders stops querying these orders.
                editor.putString("WXOutTradNo", null);
                editor.putString("ZFBOutTradNo", null);
                // commit writes synchronously, on the main thread here, before activate returns.
                editor.commit();
            }
            return root.getString("Result");
        } catch (Exception e) {
            return null;
        }
    }
}
