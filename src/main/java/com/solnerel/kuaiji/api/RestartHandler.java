/*
 * Shows the restart toast for clearAllData. The background thread posts message 1 to this handler,
 * and the handler shows the toast on its own looper's thread; any other code is ignored.
 */
package com.solnerel.kuaiji.api;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RestartHandler extends Handler {
     final SettingFragment fragment;

	RestartHandler(SettingFragment mySettingFragment) {
		this.fragment = mySettingFragment;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				Toast.makeText(this.fragment.getActivity(), "初始化数据成功！正在重启应用...",Toast.LENGTH_SHORT).show();
				break;

			default:
		}
	}
}
