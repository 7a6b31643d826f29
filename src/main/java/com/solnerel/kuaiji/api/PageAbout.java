/*
 * Screen that shows the app version, a device SN and a support contact, and wires each row and
 * button to a click listener that is given this activity. The version comes from the package
 * manager and the SN from AppGlobals.getDeviceId2. The backup and VIP rows are hidden for non-VIP
 * users, and StatsAgent page tracking brackets each period the page is visible.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import analytics.StatsAgent;

import com.solnerel.pay.PayConfig;

public class PageAbout extends Activity {

	/**
	 * Empty until onCreate reads the device id. As a package-visible field it outlives onCreate,
	 * unlike the local variables.
	 */
	String snCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		String versionName = "";
		// If the package lookup fails, the label shows its prefix with an empty version.
		try {
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		TextView ver = (TextView) findViewById(R.id.txt_ver);
		ver.setText("软件版本：" + versionName);

		LinearLayout recommedView = (LinearLayout) findViewById(R.id.btn_recommend);
		LinearLayout privacy = (LinearLayout) findViewById(R.id.btn_yinsi);
		LinearLayout btnBackup = (LinearLayout) findViewById(R.id.btn_backup);
		LinearLayout btnVip = (LinearLayout) findViewById(R.id.btn_switchphone);
		TextView textVip = (TextView) findViewById(R.id.ttt3);
		btnBackup.setOnClickListener(new AboutBackupClickListener(this));
		btnVip.setOnClickListener(new AboutVipClickListener(this));

		snCode = AppGlobals.getDeviceId2(PageAbout.this);
		TextView txt_sn = (TextView) findViewById(R.id.txt_sn);
		txt_sn.setText("SN: " + snCode);
		Button btn_sn = (Button) findViewById(R.id.btn_copysn);
		btn_sn.setOnClickListener(new CopySnClickListener(this));
		TextView btn_qq = (TextView) findViewById(R.id.btn_qq);
		btn_qq.setText(AppGlobals.supportQq);

		recommedView.setOnClickListener(new AboutRecommendClickListener(this));

		privacy.setOnClickListener(new AboutPrivacyClickListener(this));

		// The backup and VIP rows stay visible only when isVip is true.
		if (!PayConfig.isVip) {

			// Listeners were attached above first, but a GONE view takes no clicks, so those rows
			// only act for VIP users.
			btnBackup.setVisibility(View.GONE);
			btnVip.setVisibility(View.GONE);
			textVip.setVisibility(View.GONE);

		}
		ImageButton backButton = (ImageButton) findViewById(R.id.ImageButton_back);
		backButton.setOnClickListener(new AboutBackClickListener(this));
	}

	/**
	 * Public, so code holding this activity can show a short toast on it.
	 */
	public void showToast(String str) {
		Toast.makeText(PageAbout.this, str, Toast.LENGTH_SHORT).show();
	}

	public void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume.
		StatsAgent.onPageEnd("PageAbout");
		StatsAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		StatsAgent.onPageStart("PageAbout");
		StatsAgent.onResume(this);
	}

}
