/*
 * Opens the sync popup anchored at the backup button, asking whether to download the practice
 * records to the device.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class BackupPromptListener implements View.OnClickListener {
    final Page_Backup backup;

    BackupPromptListener(Page_Backup backup) {
        this.backup = backup;
    }

    @Override
    public void onClick(View v) {
        backup.showSyncPopup(backup, backup.findViewById(R.id.btn_backup), "是否下载做题记录到本地？");
    }
}
