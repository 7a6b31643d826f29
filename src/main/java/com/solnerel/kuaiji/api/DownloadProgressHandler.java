/*
 * Reacts to messages about an app download and a question-bank update. Progress messages (1) fill
 * the page's bar and KB text. A finished download (2) is checked and then handed to the system
 * installer, and -1 shows an error toast. A separate ProgressDialog is created by 999, moved by
 * 888 and closed by 1000, so 888 and 1000 need 999 to have run first.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@SuppressLint("HandlerLeak")
class DownloadProgressHandler extends Handler {
	final Page_Index page;
	DownloadProgressHandler(Page_Index page) { this.page = page; }
	@SuppressWarnings({ "deprecation", "unused" })
	@SuppressLint("ShowToast")
	@Override
	public void handleMessage(Message msg) {
		// If the thread is interrupted, every case is skipped and the message is only passed on.
		if (Thread.currentThread().isInterrupted()) {
			super.handleMessage(msg);
			return;
		}
		switch (msg.what) {
			// 2 means the download finished, and msg.obj is the file name under dataRootPath.
			// Installation only starts if the archive passes the signature check.
			case 2:
				page.popupWindow.dismiss();
				File apkFile = new File(AppGlobals.dataRootPath, (String)msg.obj);
				if (!isSignedLikeThisApp(apkFile)) {
					Toast.makeText(page, "安装包校验失败！", Toast.LENGTH_LONG).show();
					break;
				}
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				page.startActivity(intent);
				break;
			case 1:
				// Multiplying by 100L keeps the product in long, so sizes above about 21 MB don't
				// overflow int. For example, 512000 of 2048000 bytes gives 25 percent.
				long l = msg.arg1 * 100L / msg.arg2;
				page.downloadProgress.setProgress((int) l);
				// Integer division truncates to whole KB, so 512000 and 2048000 bytes read as
				// 500KB/2000KB.
				page.downloadText.setText("已经下载：" + (msg.arg1 / 1024) + "KB/" + (msg.arg2 / 1024) + "KB");
				break;
			// -1 carries its text in msg.obj.
			case -1:
				String error = (String) msg.obj;
				Toast.makeText(page, error, Toast.LENGTH_LONG).show();
				break;
			case 999:
				page.progressDialog = new ProgressDialog(page);
				page.progressDialog.setCancelable(false);
				page.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				page.progressDialog.setTitle("正在更新题库, 请勿关闭。");
				page.progressDialog.setProgress(0);
				page.progressDialog.setMax(100);
				page.progressDialog.show();
				break;
			case 888:
				page.progressDialog.setProgress(msg.arg1);
				break;
			case 1000:
				page.progressDialog.cancel();
				break;
		}
		super.handleMessage(msg);
	}

	@SuppressWarnings("deprecation")
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = page.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !page.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(page.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			// Comparing sets ignores the order and any repeats of signatures.
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (Exception e) {
			return false;
		}
	}
}
