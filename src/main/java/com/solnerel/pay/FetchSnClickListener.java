/*
 * On click, reads the device id and starts FetchSnTask with it as the only parameter.
 */
package com.solnerel.pay;

import android.view.View;

import com.solnerel.kuaiji.api.AppGlobals;

class FetchSnClickListener implements View.OnClickListener {
    final Page_GetVIP page;

    FetchSnClickListener(Page_GetVIP page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        String deviceId = AppGlobals.getDeviceId2(page);
        new FetchSnTask(page).execute(deviceId);
    }
}
