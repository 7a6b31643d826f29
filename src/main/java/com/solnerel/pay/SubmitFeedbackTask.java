/*
 * Posts feedback to the server as two multipart fields and reports the outcome with a toast.
 * execute takes four strings: the URL, the quesid header value, the content and the contact.
 * onPreExecute shows a spinner that cannot be cancelled, submit does the network work and returns
 * the raw reply or null, and showSubmitResult closes the spinner and checks the reply.
 */
package com.solnerel.pay;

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

public class SubmitFeedbackTask extends AsyncTask<String, Void, String> {

    private ProgressDialog progressDialog;
    private Activity activity;

    @Override
    protected String doInBackground(String... params) {
        return submit(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showSubmitResult(result);
    }

    public SubmitFeedbackTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        // The spinner cannot be dismissed, so it blocks the screen until showSubmitResult cancels
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提交意见信息，请稍后...");
        progressDialog.show();
    }

    // Posts the feedback content and contact as multipart form data
    protected String submit(String... params) {
        String boundary = "*****";
        String splitter = "--";
        String line = "\r\n";

        String result = null;

        try {
            // Every params access is inside the try, so a call with fewer than four strings is
            // caught and yields null.
            HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
            // allows for the input of data
            conn.setDoInput(true);
            // allows for the output of data
            conn.setDoOutput(true);
            // no caching
            conn.setUseCaches(false);
            // specify that the type is POST
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The quesid header comes from params[1], while appid and userid are set from
            // AppGlobals and a fixed value.
            conn.setRequestProperty("quesid", params[1]);
            conn.setRequestProperty("appid", AppGlobals.examId);
            conn.setRequestProperty("userid", "999");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            // first line
            outStream.writeBytes(splitter + boundary + line);
            outStream.writeBytes("Content-Disposition: form-data; name=\"content\";Content-Type:application/octet-stream" + line + line);
            outStream.writeBytes(URLEncoder.encode(params[2], "utf-8") + line);
            outStream.flush();

            // The second part starts with the same boundary, so the server sees content and
            // contact as separate fields.
            outStream.writeBytes(splitter + boundary + line);
            outStream.writeBytes("Content-Disposition: form-data; name=\"contact\";Content-Type:application/octet-stream" + line + line);
            outStream.writeBytes(URLEncoder.encode(params[3], "utf-8") + line);
            outStream.flush();

            // The closing delimiter adds "--" after the boundary and ends the body.
            outStream.writeBytes(splitter + boundary + splitter + line);
            outStream.flush();
            outStream.close();

            InputStream in = conn.getInputStream();
            StringBuffer sb1 = new StringBuffer();
            String ch;
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            // readLine drops line breaks, so the reply is joined into one string.
            while ((ch = reader.readLine()) != null) {
                sb1.append(ch);
            }
            reader.close();
            conn.disconnect();

            result = sb1.toString();
        } catch (Exception e) {
        }

        // This is null whenever any step above threw, including an error status from
        // getInputStream.
        return result;
    }

    protected void showSubmitResult(String result) {
        progressDialog.cancel();

        if (result == null) {
            Toast.makeText(activity, "提交失败！", Toast.LENGTH_SHORT).show();
        } else {
            // Extract the Result attribute
            try {
                // A reply that is not JSON or has no Result field is swallowed, so no toast
                // appears at all.
                JSONObject root = new JSONObject(result);
                String msgr = root.getString("Result");
                // The success toast depends only on Result being present, not on its value.
                Toast.makeText(activity, "提交反馈意见成功！", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }
}
