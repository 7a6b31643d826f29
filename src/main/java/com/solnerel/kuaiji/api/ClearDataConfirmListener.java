/*
 * Runs when the dialog's positive button is pressed and starts a new thread with
 * ClearDataRunnable, which keeps the file deletion in clearAllData off the UI thread.
 */
package com.solnerel.kuaiji.api;

import android.content.DialogInterface;

class ClearDataConfirmListener implements DialogInterface.OnClickListener
{
    final ClearDataClickListener clearListener;

	ClearDataConfirmListener(ClearDataClickListener clearDataClickListener) {
		this.clearListener = clearDataClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        new Thread(new ClearDataRunnable(this)) .start();
	}
}
