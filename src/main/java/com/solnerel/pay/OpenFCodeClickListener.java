/*
 * Opens the F-code page from the pay screen with an explicit intent. The pay activity is not
 * finished, so back returns to it.
 */
package com.solnerel.pay;

import android.content.Intent;
import android.view.View;

class OpenFCodeClickListener implements View.OnClickListener {
    final PayActivity activity;

    OpenFCodeClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, Page_FCode.class);
        activity.startActivity(intent);
    }
}
