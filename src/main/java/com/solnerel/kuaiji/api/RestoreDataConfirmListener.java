/*
 * Starts clearCacheAndRestart on a new background thread for whichever dialog button this is set
 * on.
 */
package com.solnerel.kuaiji.api;

import android.content.DialogInterface;

class RestoreDataConfirmListener  implements DialogInterface.OnClickListener {
	final ChapterFragment owner;
	
	RestoreDataConfirmListener(ChapterFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new Thread(new RestoreDataTask(this)).start();
	}
}
