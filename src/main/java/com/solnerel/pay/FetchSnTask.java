/*
 * Fetches the VIP grant for an SN with the same httpGet that AlipayQueryTask uses and applies it
 * through activate, so a success updates PayConfig and the saved flags.
 */
package com.solnerel.pay;

import android.os.AsyncTask;

import com.solnerel.kuaiji.api.AppGlobals;

// Asks the server whether VIP was granted to this SN; params[0] is the SN
class FetchSnTask extends AsyncTask<String, Void, String> {
    final Page_GetVIP page;

    FetchSnTask(Page_GetVIP page) {
        this.page = page;
    }

    @Override
    protected String doInBackground(String... params) {
        return AlipayQueryTask.httpGet(AppGlobals.serverUrl + "api/GetVipBySN", params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        String msg = AlipayQueryTask.activate(page, result);
        // A null message covers both a failed request and an unparseable answer, and both show the
        // network error text.
        page.showToast(msg == null ? "未连接上云端服务器！请检查您的手机网络！" : msg);
    }
}
