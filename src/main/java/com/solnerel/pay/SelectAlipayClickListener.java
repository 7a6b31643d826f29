/*
 * Marks Alipay as the chosen channel in PayConfig.payType. It clears every radio icon through
 * resetPaymentIcons, sets Alipay's as selected and shows the Alipay price in both labels.
 */
package com.solnerel.pay;

import android.view.View;

import com.solnerel.kuaiji.api.R;

class SelectAlipayClickListener implements View.OnClickListener {
    final PayActivity activity;

    SelectAlipayClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PayConfig.payType = 1;

        activity.resetPaymentIcons();

        activity.alipayIcon.setImageResource(R.drawable.pay_select_on);

        activity.priceLabel1.setText("￥" + PayConfig.alipayPrice + "元");
        activity.priceLabel2.setText("￥" + PayConfig.alipayPrice + "元");
    }
}
