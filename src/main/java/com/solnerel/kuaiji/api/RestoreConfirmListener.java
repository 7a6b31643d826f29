/*
 * Starts clearCacheAndRestart on a new thread when the dialog button is pressed; which is not
 * checked.
 */
package com.solnerel.kuaiji.api;

import android.content.DialogInterface;

class RestoreConfirmListener implements DialogInterface.OnClickListener {
	final ChapterFragment owner;
	
	RestoreConfirmListener(ChapterFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new Thread(new RestoreTask(this)).start();
	}
}
