/*
 * Back button handler that leaves the backup page, setting a slide-to-the-right transition before
 * finishing it.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class BackupExitListener implements View.OnClickListener {
    final Page_Backup backup;

    BackupExitListener(Page_Backup backup) {
        this.backup = backup;
    }

    @Override
    public void onClick(View v) {
        backup.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        backup.finish();
    }
}
