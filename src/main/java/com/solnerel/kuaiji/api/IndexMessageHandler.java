package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

@SuppressWarnings("deprecation")
@SuppressLint("HandlerLeak")
class IndexMessageHandler extends Handler {
	final Page_Index page;
	IndexMessageHandler(Page_Index page) { this.page = page; }
	@SuppressWarnings("deprecation")
	@Override
	public void handleMessage(Message msg) {
		// 998 offers a data update and 3 offers an app upgrade. 2 shows msg.obj with only an exit
		// button, 333 and 666 gate the start, and 1 leaves the index page.
		switch (msg.what) {
		case 998:
			page.enterButton.setVisibility(View.VISIBLE);
			new AlertDialog.Builder(page)
				.setTitle("提示")
				.setMessage("发现考题数据有更新，是否立即更新考题数据")
				.setPositiveButton("立刻更新", new UpdateDataListener(this))
				.setNegativeButton("取消", null)
				.create()
				.show();
			break;
		case 3:
			// Each *#68#* marker in the release notes becomes a line break before the notes are
			// shown.
			page.updateNotes = Page_Index.replaceAll(page.updateNotes, "*#68#*", "\r\n");
			page.enterButton.setVisibility(View.VISIBLE);
			// Setting startHandled stops later 333 and 666 messages from also leaving the page while
			// the upgrade dialog is open.
			page.startHandled = true;
			new AlertDialog.Builder(page)
				.setTitle("升级提示")
				.setMessage("检查到有新的软件版本，是否升级？\n[当前版本]：" + page.versionName + "\n[新的版本]：" + page.newVersionName + "\n[软件更新说明]：\n" + page.updateNotes)
				.setPositiveButton("直接下载", new UpgradeDownloadListener(this))
				.setNeutralButton("市场下载", new UpgradeMarketListener(this))
				.setNegativeButton("取消", new UpgradeCancelListener(this))
				.create()
				.show();
			break;
		case 2:
			new AlertDialog.Builder(page)
				.setTitle("提示")
				.setMessage((String) msg.obj)
				.setPositiveButton("退出程序", new ExitAppListener(this))
				.create()
				.show();
			break;
		// 333 and the finished update check pair through firstSignalSeen: the first sets it, the second sends 1.
		// Nothing happens once startHandled is set.
		case 333:
			if (!page.startHandled) {
				if (page.firstSignalSeen) {
					page.firstSignalSeen = false;
					Message msgb = new Message();
					msgb.what = 1;
					page.indexHandler.sendMessage(msgb);
				} else {
					page.firstSignalSeen = true;
				}
			}
			break;
		case 666:
			// 666 only completes a pending 333: it sends 1 if firstSignalSeen is already set, and never
			// sets firstSignalSeen itself.
			if (!page.startHandled && page.firstSignalSeen) {
				page.firstSignalSeen = false;
				Message msgb = new Message();
				msgb.what = 1;
				page.indexHandler.sendMessage(msgb);
			}
			break;
		case 1:
			// Marks the start as handled so that later 333 or 666 messages are ignored.
			page.startHandled = true;
			// Goes straight to MainActivity when this is not the first launch and versionCode is
			// not above savedVersionCode. Otherwise it shows the introduction.
			if (!page.firstLaunch && page.versionCode <= page.savedVersionCode) {
				Intent intent = new Intent();
				intent.setClass(page, MainActivity.class);
				page.startActivity(intent);
				page.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				page.finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(page, PageIntroduce.class);
				Bundle mBundle = new Bundle();       
				mBundle.putInt("pagein", 0);
				intent.putExtras(mBundle);
				//记录状态
				SharedPreferences pref = page.getPreferences(Activity.MODE_PRIVATE);
				// commit() writes synchronously, so the first flag and the version are saved
				// before this page finishes.
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("first", false);
				editor.putInt("ver", page.versionCode);
				editor.commit();
				page.startActivity(intent);
				page.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				page.finish();
			}
			break;
		}
	}
}
