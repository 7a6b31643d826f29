package com.solnerel.kuaiji.api;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handles messages for the chapter fragment: what 1 shows a success toast, and any other code does
 * nothing.
 */
class RepairResultHandler extends Handler {
	final ChapterFragment owner;

	RepairResultHandler(ChapterFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 成功
			Toast.makeText(owner.getActivity(), "修复题库成功！正在重启应用...", Toast.LENGTH_SHORT).show();
		}
	}
}
