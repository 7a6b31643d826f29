/*
 * Dialog button handler for PageIntroduce that ends the app.
 */
package com.solnerel.kuaiji.api;

import android.content.DialogInterface;

/**
 * "退出" of the back-key dialog on the first intro page: the intro closes without opening the main
 * screen, and the process ends.
 */
class ExitDialogConfirmListener implements DialogInterface.OnClickListener {
	final PageIntroduce page;
	ExitDialogConfirmListener(PageIntroduce page) { this.page = page; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.finish();
		// finish only requests the close. System.exit(0) then stops the process at once, so later
		// lifecycle callbacks may not run.
		System.exit(0);
	}
}
