/*
 * On close, starts the activity's pending-order query and then finishes the pay screen.
 */
package com.solnerel.pay;

import android.view.View;

class ClosePayClickListener implements View.OnClickListener {
    final PayActivity activity;

    ClosePayClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.queryPendingOrders();
        activity.finish();
    }
}
