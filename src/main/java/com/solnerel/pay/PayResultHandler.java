/*
 * Receives messages on the thread that owns this handler. Case 1 carries the raw Alipay result
 * string posted by AlipayRunnable, and case 2 carries a value that is shown as a check result.
 * Success opens WXPayEntryActivity, and failure clears the stored Alipay trade number.
 */
package com.solnerel.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.solnerel.kuaiji.api.wxapi.WXPayEntryActivity;

// Display payment results from Alipay
class PayResultHandler extends Handler {
    final PayActivity activity;

    PayResultHandler(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Wraps the raw string, and parse must run before getResultStatus can return the
                // status.
                alipay.PayResult payResult = new alipay.PayResult((String) msg.obj);
                payResult.parse();

                String resultStatus = payResult.getResultStatus();
                // Judge resultStatus to check whether payment has succeeded
                if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                    PayConfig.payCount = 1;
                    Intent intent = new Intent();
                    intent.setClass(activity, WXPayEntryActivity.class);
                    activity.startActivity(intent);
                } else {
                    // These are some of the possible judgement options
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        Toast.makeText(activity, "请检查是否安装支付宝钱包，或者支付宝是否处于运行状态！", Toast.LENGTH_SHORT).show();

                        // Clears the stored ZFBOutTradNo. Putting null for a key is the same as
                        // removing it.
                        SharedPreferences mySharedPreferences3 = activity.getSharedPreferences("myflag", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor ed = mySharedPreferences3.edit();
                        ed.putString("ZFBOutTradNo", null);
                        ed.commit();
                    } else {
                        // Any other status, for example "6001", ends up here and clears the trade
                        // number the same way.
                        Toast.makeText(activity, "支付失败！", Toast.LENGTH_SHORT).show();

                        SharedPreferences mySharedPreferences2 = activity.getSharedPreferences("myflag", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor ed = mySharedPreferences2.edit();
                        ed.putString("ZFBOutTradNo", null);
                        ed.commit();
                    }
                }
                break;
            case 2:
                // Appends msg.obj to the prefix as a string, so null shows as "null".
                Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
