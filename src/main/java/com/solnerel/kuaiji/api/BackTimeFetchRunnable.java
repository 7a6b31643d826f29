/*
 * Fetches the last backup time for the current user from the server on a background thread and
 * passes it to the backup page's handler. run sends one GET request with the user name and exam id
 * as headers and reads the whole body. It then takes the "Result" string from the JSON reply and
 * posts it as msg.obj under backup.msgBackupTimeLoaded.
 */
package com.solnerel.kuaiji.api;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

class BackTimeFetchRunnable implements Runnable {
    final Page_Backup backup;

    BackTimeFetchRunnable(Page_Backup backup) {
        this.backup = backup;
    }

    @Override
    public void run() {
        HttpURLConnection urlConnection;
        URL url;

        // Any failure, from a timeout to a reply without a "Result" key, lands in the empty catch.
        // No message is sent then, so the page keeps whatever it already shows.
        try {
            url = new URL(AppGlobals.serverUrl + "api/GetBackTime");
            urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(5000);
            // The user name is URL-encoded as UTF-8 so non-ASCII characters can travel in a header
            // value. The appid header is sent as it is.
            urlConnection.setRequestProperty("username",
                    URLEncoder.encode(AppGlobals.userName, "utf-8"));
            urlConnection.setRequestProperty("appid", AppGlobals.examId);
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            StringBuffer strbuf = new StringBuffer();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream));
            String lineString;
            // readLine drops the line breaks, so the body reaches the JSON parser as one line.
            while ((lineString = reader.readLine()) != null) {
                strbuf.append(lineString);
            }
            reader.close();
            urlConnection.disconnect();
            String responseData = strbuf.toString();
            if (responseData != null) {
                JSONObject json = new JSONObject(responseData);
                String ret = json.getString("Result");

                backup.handler.sendMessage(backup.handler.obtainMessage(backup.msgBackupTimeLoaded,
                        ret));

            }

        } catch (Exception e) {
        }

    }

}
