/*
 * Handles a click that starts a cloud upload through BackupUploadTask and counts it against
 * today's backup quota in the "myflag" preferences. It then closes the popup.
 */
package com.solnerel.kuaiji.api;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;

class BackupCloudListener implements View.OnClickListener {
    final Page_Backup backup;
    private final PopupWindow window;

    BackupCloudListener(Page_Backup backup, PopupWindow window) {
        this.backup = backup;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        new BackupUploadTask(backup)
                .execute(AppGlobals.serverUrl + "api/TiKuCloud");
        // The counter goes up as soon as the task starts, not when the upload finishes. Its key is
        // "date" plus backup.todayDate, so each day keeps its own count.
        backup.todaySyncFlag = backup.todaySyncFlag + 1;
        SharedPreferences.Editor editor = backup.getSharedPreferences("myflag", 0).edit();
        editor.putInt("date" + backup.todayDate, backup.todaySyncFlag);
        editor.commit();
        window.dismiss();
    }
}
