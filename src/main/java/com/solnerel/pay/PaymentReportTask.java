/*
 * Posts one encoded report string to the server's PayReport endpoint as a single multipart form
 * field and discards the response. The text is passed through RequestEncoder and then URL-encoded,
 * so the part body holds only URL-safe characters.
 */
package com.solnerel.pay;

import android.app.Activity;
import android.os.AsyncTask;

import com.solnerel.kuaiji.api.AppGlobals;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

// Reports a payment to the server; params[0] is "SN|price|appid|channel|days", the answer is not used
public class PaymentReportTask extends AsyncTask<String, Void, Void> {

    /**
     * The activity argument is not kept, because the task needs no context.
     */
    public PaymentReportTask(Activity activity) {
    }

    @Override
    protected Void doInBackground(String... params) {
        String boundary = "*****";
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(AppGlobals.serverUrl + "api/PayReport").openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            // The boundary here must match the one written around the part below. Each part line
            // starts with two dashes, and the closing line also ends with two.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            outStream.writeBytes("--" + boundary + "\r\n");
            outStream.writeBytes("Content-Disposition: form-data; name=\"content\";Content-Type:application/octet-stream\r\n\r\n");
            // URL-encoding keeps the body to ASCII, which writeBytes sends byte for byte, since it
            // keeps only the low byte of each char.
            outStream.writeBytes(URLEncoder.encode(new RequestEncoder().encode(params[0]), "utf-8") + "\r\n");
            outStream.writeBytes("--" + boundary + "--\r\n");
            outStream.flush();
            // Asking for the response is what sends the request; the stream is closed unread.
            conn.getInputStream().close();
            outStream.close();
        } catch (Exception e) {
        }
        // Every failure is swallowed, so the caller never learns whether the report arrived.
        return null;
    }
}
