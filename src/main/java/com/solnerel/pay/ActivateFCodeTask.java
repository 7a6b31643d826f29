/*
 * Sends the code typed on the F-code page to the server in the background and reports the reply on
 * the UI thread. onPreExecute shows a spinner, doInBackground calls activate, which posts one
 * multipart form field to the configured server and then, if that throws, to a fixed backup
 * address. onPostExecute hands the response text to showResult, which closes the spinner, reads
 * the JSON reply and, on success, passes the end date to the page. A null result means both
 * attempts failed.
 */
package com.solnerel.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

// =========================================================================
// Asynchronous task for activating an F-code
// =========================================================================

class ActivateFCodeTask extends AsyncTask<Void, Void, String> {
    /**
     * Supplies the page that is used for the dialog, the code input, preferences, toasts and the
     * activation callbacks.
     */
    final FCodeHelper owner;
    /**
     * Created in onPreExecute and cancelled in showResult, so showResult relies on onPreExecute
     * having run first.
     */
    private ProgressDialog progressDialog;
    /**
     * Overwritten from the input field on every activate call.
     */
    String code;

    ActivateFCodeTask(FCodeHelper helper) {
        this.owner = helper;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Runs on the worker thread, and its return value reaches onPostExecute unchanged.
        return activate(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(owner.page);
        // The user may dismiss the spinner, but the request keeps running and showResult still
        // fires when it ends.
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("正再激活，请稍后...");
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    protected String activate(Void... params) {
        code = owner.page.codeInput.getText().toString();
        String deviceId = AppGlobals.getDeviceId2(owner.page);
        // Builds five pipe-separated fields: the code, the device id, the exam id, the fixed field
        // 365 and the client info. For code "AB12" and device "D1" the text starts "AB12|D1|".
        String text2send = code + "|" + deviceId + "|" + AppGlobals.examId + "|365|" + AppGlobals.clientInfo;
        // The boundary must match the one in the Content-Type header, or the server cannot split
        // the parts.
        String boundary = "*****";
        String splitter = "--";
        String line = "\r\n";
        String result = null;

        // Encode the content
        RequestEncoder encoder = new RequestEncoder();
        // The encoded text is URL-encoded again when it is written into the body.
        String requestContent = encoder.encode(text2send);

        // First try: the configured server
        try {
            // Any exception in this block sends control to the backup attempt. That includes
            // HttpURLConnection throwing from getInputStream when the status is an error.
            HttpURLConnection conn = (HttpURLConnection) new URL(AppGlobals.serverUrl + "api/FCodeActive").openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            // The body is "--*****", then the part header, a blank line, the URL-encoded content,
            // and the closing "--*****--", with each line ending in CRLF.
            outStream.writeBytes(splitter + boundary + line);
            outStream.writeBytes("Content-Disposition: form-data; name=\"content\";Content-Type:application/octet-stream" + line + line);
            outStream.writeBytes(URLEncoder.encode(requestContent, "utf-8") + line);
            outStream.flush();
            outStream.writeBytes(splitter + boundary + splitter + line);
            outStream.flush();

            InputStream in = conn.getInputStream();
            StringBuffer sb1 = new StringBuffer();
            String ch;
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            while ((ch = reader.readLine()) != null) sb1.append(ch);

            outStream.close();
            result = sb1.toString();
        } catch (Exception e) {
            // Second try: reference the backup host
            try {
                // Repeats the first attempt byte for byte and changes only the target address.
                HttpURLConnection conn = (HttpURLConnection) new URL("http://pay.example/api/FCodeActive").openConnection();
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
                outStream.writeBytes(splitter + boundary + line);
                outStream.writeBytes("Content-Disposition: form-data; name=\"content\";Content-Type:application/octet-stream" + line + line);
                outStream.writeBytes(URLEncoder.encode(requestContent, "utf-8") + line);
                outStream.flush();
                outStream.writeBytes(splitter + boundary + splitter + line);
                outStream.flush();

                InputStream in = conn.getInputStream();
                StringBuffer sb1 = new StringBuffer();
                String ch;
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                while ((ch = reader.readLine()) != null) sb1.append(ch);

                outStream.close();
                result = sb1.toString();
            } catch (Exception e2) {
                // both attempts failed
            }
        }

        // This is null only when both attempts threw.
        return result;
    }

    protected void showResult(String result) {
        // Closes the spinner before any result handling, so it also closes when the network fails.
        progressDialog.cancel();

        if (result == null) {
            Toast.makeText(owner.page, "未连接上云端服务器！请检查您的手机网络！", Toast.LENGTH_SHORT).show();
        } else {
            SharedPreferences mySharedPreferences = owner.page.getSharedPreferences("mylogin", Activity.MODE_PRIVATE);
            SharedPreferences.Editor ed = mySharedPreferences.edit();

            // Extract the Result attribute
            try {
                // The reply must be JSON holding a string Result and a boolean IsSuccess. If
                // either is missing or the text is not JSON, a JSONException skips everything,
                // including the toast.
                JSONObject root = new JSONObject(result);
                String msg = root.getString("Result");
                boolean ok = root.getBoolean("IsSuccess");

                if (ok) {
                    // Extract the EndTime attribute
                    String tmpEndTime = root.getString("EndTime");

                    // EndTime must be in yyyy-MM-dd form to parse here.
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date endTime = simpleDateFormat.parse(tmpEndTime);
                        Date today = new Date();
                        // Passes today first and the end date second.
                        owner.page.daysBetween(today, endTime);
                    } catch (ParseException e) {
                        // A parse failure is only printed, and activateByCode below still receives
                        // the raw EndTime string.
                        System.out.println(e.getMessage());
                    }

                    owner.page.activateByCode(tmpEndTime);
                }

                // Shows the server's Result message whether activation succeeded or not.
                Toast.makeText(owner.page, msg, Toast.LENGTH_SHORT).show();
            } catch (JSONException e1) {
            }

            ed.commit();
        }
    }
}
