/*
 * Starts the in-app download of page.updateUrl. If updateUrl is null, it shows a toast instead,
 * opens MainActivity and finishes the index page.
 */
package com.solnerel.kuaiji.api;

import android.content.DialogInterface;
import android.content.Intent;

class UpgradeDownloadListener implements DialogInterface.OnClickListener {
	final IndexMessageHandler handler;
	UpgradeDownloadListener(IndexMessageHandler handler) { this.handler = handler; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 下载升级
		if (handler.page.updateUrl != null) {
			handler.page.showDownloadPopup(handler.page.updateUrl);
		} else {
			handler.page.showToast("获取升级地址失败！！");
			// 返回主界面
			Intent intent = new Intent();
			intent.setClass(handler.page, MainActivity.class);
			handler.page.startActivity(intent);
			handler.page.finish();
			System.gc();
		}
	}
}
