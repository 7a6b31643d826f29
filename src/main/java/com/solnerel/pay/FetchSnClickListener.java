package com.solnerel.pay;

import android.view.View;

import com.solnerel.kuaiji.api.AppConfig;

class FetchSnClickListener implements View.OnClickListener {
    final Page_GetVIP page;

    FetchSnClickListener(Page_GetVIP page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        String deviceId = AppConfig.getDeviceId(page);
        new FetchSnTask(page).execute(deviceId);
    }
}
