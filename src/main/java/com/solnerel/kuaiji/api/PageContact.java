package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageButton;

import analytics.StatsAgent;

/**
 * A contact page with only a back button. The page name "PageContact" must match in onPageStart and
 * onPageEnd.
 */
public class PageContact extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is locked before the layout is set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.contact);
		ImageButton backButton = (ImageButton) findViewById(R.id.ImageButton_back);
		backButton.setOnClickListener(new ContactBackClickListener(this));
	}

	public void onPause() {
		super.onPause();
		StatsAgent.onPageEnd("PageContact");
		StatsAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		StatsAgent.onPageStart("PageContact");
		StatsAgent.onResume(this);
	}
}
