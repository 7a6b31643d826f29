/*
 * Handles SwitchSnTask replies on the page. Message 264 closes the progress dialog, clears the
 * paid flag and announces the switch. Message 265 closes the dialog and shows the server's or the
 * error text carried in obj.
 */
package com.solnerel.kuaiji.api;

import android.os.Handler;
import android.os.Message;

class SwitchVipHandler extends Handler {
	final Page_SwitchVIP page;
	
	SwitchVipHandler(Page_SwitchVIP page0)
	{
		this.page = page0;
	}

	public void handleMessage(Message msg) {
		// While the handling thread is interrupted both codes are ignored, but super.handleMessage
		// still runs.
		if (!Thread.currentThread().isInterrupted()) {
                
				switch (msg.what) {
				case 264:
					page.progressDialog.cancel();
					page.clearPaidFlag();
					page.showToast("已经激活新手机VIP权限，本手机VIP权限已失效！");
					break;
				case 265:
					page.progressDialog.cancel();
					page.showToast((String) msg.obj);
					break;
				default:
					break;
				}
		}
		super.handleMessage(msg);
	}
}
