/*
 * Receives messages from backup work and applies them on the handler's thread. Code 0x108 shows a
 * times string in the page's text view, and 0x109 closes the sync dialog and toasts a result.
 */
package com.solnerel.kuaiji.api;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

 class BackupHandler extends Handler {
	 final Page_Backup backup; 
	BackupHandler(Page_Backup pb){
		 backup=pb;
	}
	

	@Override
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 0x108:
				// For both codes msg.obj must be a String, or the cast throws; other what values
				// are ignored.
				String times = (String) msg.obj;
				TextView timestext = (TextView) backup.findViewById(R.id.times);
				timestext.setText(times);
				break;
			case 0x109:
				backup.syncDialog.cancel();
				backup.showToast((String) msg.obj);
				break;
			}
		}
		super.handleMessage(msg);
	}
}
