/*
 * Enforces the limit of two cloud backups per day before offering the backup popup.
 */
package com.solnerel.kuaiji.api;

import android.app.AlertDialog;
import android.view.View;

class BackupQuotaListener implements View.OnClickListener {
    final Page_Backup backup;

    BackupQuotaListener(Page_Backup backup) {
        this.backup = backup;
    }

    @Override
    public void onClick(View v) {
        // When todaySyncFlag is 2 or more, only a notice appears, and its button has no listener,
        // so it just closes. At 0 or 1 the popup shows 2 minus the flag: 2 chances at 0, 1 chance
        // at 1.
        if (backup.todaySyncFlag > 1) {
            new AlertDialog.Builder(backup).setTitle("提示")
                    .setMessage("每天只能进行两次数据云备份操作，明天再进行备份吧！")
                    .setPositiveButton("备份", null)
                    .create().show();
        } else {
            backup.showBackupPopup(backup, backup.findViewById(R.id.btn_backup),
                    "是否备份做题记录到云端？\n今天您还有" + (2 - backup.todaySyncFlag) + "次备份数据的机会。");
        }
    }
}
