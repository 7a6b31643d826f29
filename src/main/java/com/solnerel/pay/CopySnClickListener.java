/*
 * Copies the page's sn value to the system clipboard and confirms this with a toast. The API to
 * use depends on the running platform version.
 */
package com.solnerel.pay;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

class CopySnClickListener implements View.OnClickListener {
    final Page_GetVIP page;

    CopySnClickListener(Page_GetVIP page) {
        this.page = page;
    }

    /**
     * Lint's NewApi warning is suppressed because the runtime version check below keeps the newer
     * clipboard classes off older devices.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // From Honeycomb on, the content ClipboardManager takes a ClipData with the label "text".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", page.sn);
            cmb.setPrimaryClip(clip);
        } else {
            // Older versions only offer the text-only clipboard service.
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(page.sn);
        }

        Toast.makeText(page, "已复制SN到剪贴板。", Toast.LENGTH_SHORT).show();
    }
}
