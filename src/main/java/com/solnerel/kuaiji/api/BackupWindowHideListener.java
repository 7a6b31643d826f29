/*
 * When clicked, closes the popup window it was created with; the backup page field is kept but not
 * used in onClick.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

class BackupWindowHideListener implements View.OnClickListener {
    final Page_Backup backup;
    private final PopupWindow window;

    BackupWindowHideListener(Page_Backup backup, PopupWindow window) {
        this.backup = backup;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
