/*
 * Activity with no layout: onCreate builds a plain-text ACTION_SEND intent from the app name and
 * package, opens the chooser and finishes at once, so the user only sees the chooser.
 */
package com.solnerel.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solnerel.kuaiji.api.R;

/**
 * Hands the app's name and download link to the system share chooser, then closes.
 */
public class Page_Share extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		// Built from getPackageName(), so the link always points to the installed app's own store
		// entry.
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "，下载地址：market://details?id=" + getPackageName());
		startActivity(Intent.createChooser(intent, "分享给好友"));
		finish();
	}
}
