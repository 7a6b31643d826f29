/*
 * Looks up a WeChat order by its out_trade_no with the shared httpGet and passes the answer to
 * activate. On success that grants VIP and removes the saved trade numbers, so queryPendingOrders
 * stops asking.
 */
package com.solnerel.pay;

import android.app.Activity;
import android.os.AsyncTask;

import com.solnerel.kuaiji.api.AppGlobals;

// Asks the server whether a WeChat order was paid; params[0] is its out_trade_no
public class WxOrderQueryTask extends AsyncTask<String, Void, String> {
    private final Activity activity;

    public WxOrderQueryTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return AlipayQueryTask.httpGet(AppGlobals.serverUrl + "api/WxOrderQuery?out_trade_no=" + params[0] + "&appid=" + AppGlobals.examId, null);
    }

    @Override
    protected void onPostExecute(String result) {
        // The returned message is ignored, so this check never shows anything, whatever the
        // outcome.
        AlipayQueryTask.activate(activity, result);
    }
}
