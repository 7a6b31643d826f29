/*
 * When the WeChat prepay dialog is cancelled, clears the stored WXOutTradNo in the "myflag"
 * preferences through the PrepayTask's activity, so no pending WeChat trade number stays saved.
 */
package com.solnerel.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class WxCancelListener implements DialogInterface.OnCancelListener {
    final PayActivity.PrepayTask outer;

    WxCancelListener(PayActivity.PrepayTask outer) {
        this.outer = outer;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SharedPreferences mySharedPreferences3 = outer.payActivity.getSharedPreferences("myflag", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = mySharedPreferences3.edit();

        ed.putString("WXOutTradNo", null);
        ed.commit();
    }
}
