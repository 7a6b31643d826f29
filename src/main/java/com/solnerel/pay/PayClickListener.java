/*
 * Starts the payment flow that PayConfig selects.
 */
package com.solnerel.pay;

import android.view.View;
import android.widget.Toast;

class PayClickListener implements View.OnClickListener {
    final PayActivity activity;

    PayClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The VIP check comes first, so a VIP user is never charged again. payType 0 means nothing
        // is chosen, 1 means Alipay and 2 means the activity's PrepayTask, and any other value
        // does nothing.
        if (PayConfig.isVip) {
            Toast.makeText(activity, "您已经开启了高级权限，无需再次支付！谢谢！", Toast.LENGTH_LONG).show();
        } else if (PayConfig.payType == 0) {
            Toast.makeText(activity, "请选择支付方式。", Toast.LENGTH_LONG).show();
        } else if (PayConfig.payType == 1) {
            activity.startAlipayPay();
        } else if (PayConfig.payType == 2) {
            activity.new PrepayTask().execute();
        }
    }
}
