/*
 * Marks WeChat as the chosen channel in PayConfig.payType. It clears every radio icon through
 * resetPaymentIcons, sets WeChat's as selected and shows the WeChat price in both labels.
 */
package com.solnerel.pay;

import android.view.View;

import com.solnerel.kuaiji.api.R;

class SelectWechatClickListener implements View.OnClickListener {
    final PayActivity activity;

    SelectWechatClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayConfig.payType = 2;

        activity.resetPaymentIcons();

        activity.weixinIcon.setImageResource(R.drawable.pay_select_on);

        activity.priceLabel1.setText("￥" + PayConfig.wechatPrice + "元");
        activity.priceLabel2.setText("￥" + PayConfig.wechatPrice + "元");
    }
}
