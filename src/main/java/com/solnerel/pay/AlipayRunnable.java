/*
 * Runs an Alipay payment with the given order string and posts the raw result string to the
 * activity's handler as message 1. PayResultHandler's case 1 expects that message and parses the
 * result string.
 */
package com.solnerel.pay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

// Pay with Alipay
class AlipayRunnable implements Runnable {
    final PayActivity activity;
    private final String orderInfo;

    AlipayRunnable(PayActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // PayTask.pay blocks until the user finishes, so this runnable has to run off the main
        // thread.
        PayTask alipay = new PayTask(activity);
        //Get the result of the payment order information.
        String result = alipay.pay(orderInfo, true);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
