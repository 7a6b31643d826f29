/*
 * Downloads the user's cloud practice records and applies them locally, on a background thread.
 * run sends a GET to api/TiKuCloud with the encoded user name and the exam id as headers, then
 * parses the JSON reply. When IsSuccess is true, it calls backup.applyDownloadedData with the
 * "Result" text. Every path ends in one msgSyncDone message carrying a success notice, the
 * server's Result text or a network-error notice.
 */
package com.solnerel.kuaiji.api;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

class TiKuSyncRunnable implements Runnable {
    final Page_Backup backup;

    TiKuSyncRunnable(Page_Backup backup) {
        this.backup = backup;
    }

    @Override
    public void run() {
        // It starts as null so the finally block only disconnects when openConnection actually
        // returned a connection.
        HttpURLConnection urlConnection = null;
        URL url;

        try {
            url = new URL(AppGlobals.serverUrl + "api/TiKuCloud");
            urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty("username",
                    URLEncoder.encode(AppGlobals.userName, "utf-8"));
            urlConnection.setRequestProperty("appid", AppGlobals.examId);
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            StringBuffer strbuf = new StringBuffer();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream));
            String lineString;
            while ((lineString = reader.readLine()) != null) {
                strbuf.append(lineString);
            }
            reader.close();
            String responseData = strbuf.toString();
            if (responseData != null) {
                JSONObject json = new JSONObject(responseData);
                // "Result" is read before "IsSuccess", so a reply without Result goes to the catch
                // and reports a network error even when the server flagged success.
                String ret = json.getString("Result");
                boolean success = json.getBoolean("IsSuccess");
                if (success) {
                    // The data is applied here on the background thread before the done message is
                    // sent. If applyDownloadedData throws, the catch reports a network error
                    // instead of success.
                    backup.applyDownloadedData(ret);
                    backup.handler.sendMessage(backup.handler.obtainMessage(
                            backup.msgSyncDone, "同步数据到本地成功！"));
                } else {
                    // On failure, the server's own Result text becomes the message passed to the
                    // page.
                    backup.handler.sendMessage(backup.handler.obtainMessage(
                            backup.msgSyncDone, ret));
                }
            } else {
                backup.handler.sendMessage(backup.handler.obtainMessage(backup.msgSyncDone,
                        "网络错误！"));
            }
        } catch (Exception e) {
            backup.handler.sendMessage(backup.handler.obtainMessage(backup.msgSyncDone,
                    "网络错误！"));
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }

    }
}
