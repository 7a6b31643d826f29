package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

class NightModeToggleListener implements View.OnClickListener {
	final Page_Exam3 page;

	NightModeToggleListener(Page_Exam3 page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences mySharedPreferences = page.getSharedPreferences("myflag",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// nightMode is flipped and saved as "nightmode" in
		// "myflag" preferences.
		if (AppGlobals.nightMode) {
			page.applyNightMode(false);
			editor.putBoolean("nightmode", false);
			AppGlobals.nightMode = false;
			((ImageButton) v).setImageResource(R.drawable.ico_day_moon);
		} else {
			page.applyNightMode(true);
			editor.putBoolean("nightmode", true);
			AppGlobals.nightMode = true;
			((ImageButton) v).setImageResource(R.drawable.ico_day_sun);
		}
		
		// commit() writes synchronously, so the preference is stored before the views refresh.
		editor.commit();
		// Runs after the flag flips, so redrawn rows see the new nightMode value.
		page.adapter.notifyDataSetChanged();
	}
}
