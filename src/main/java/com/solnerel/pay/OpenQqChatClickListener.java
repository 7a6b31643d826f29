/*
 * Opens a QQ chat with the support number from AppGlobals through an mqqwpa URI. If no installed
 * app handles the URI, startActivity throws and the page shows a toast instead.
 */
package com.solnerel.pay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solnerel.kuaiji.api.AppGlobals;

class OpenQqChatClickListener implements View.OnClickListener {
    final Page_GetVIP page;

    OpenQqChatClickListener(Page_GetVIP page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + AppGlobals.supportQq;
            page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            page.showToast("需要安装了手机QQ，才能跳转。");
        }
    }
}
