/*
 * Flips the app-wide night-mode flag from the settings screen and stores it so that the choice
 * survives restarts. SettingFragment.onResume later redraws the same switch icon from the flag.
 */
package com.solnerel.kuaiji.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

/**
 * Toggles AppGlobals.nightMode, stores it as "nightmode" in "myflag" and swaps the switch icon.
 */
class NightModeClickListener implements View.OnClickListener {
	 final SettingFragment fragment;

	NightModeClickListener(SettingFragment mySettingFragment) 
	{
		this.fragment = mySettingFragment;
	}
	
	public void onClick(View v) {
		
		//保存设置
		SharedPreferences settings =fragment.getActivity().getSharedPreferences("myflag", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsSettingsEditor = settings.edit();		
			 
		// Each branch keeps three things in step: the stored preference, the in-memory flag and
		// the icon. Changing one without the others leaves them out of sync until the next resume.
		if (AppGlobals.nightMode) {
			prefsSettingsEditor.putBoolean("nightmode",false);
			  AppGlobals.nightMode=false;
			  ((ImageView) this.fragment.rootView.findViewById(R.id.auto_open)).setImageResource(R.drawable.btn_lightmode_off);
		} else {
			 prefsSettingsEditor.putBoolean("nightmode",true);
			  AppGlobals.nightMode=true;
			  ((ImageView) this.fragment.rootView.findViewById(R.id.auto_open)).setImageResource(R.drawable.btn_lightmode_on);
		}	 
		// commit writes synchronously; without it the edits above are never saved.
		prefsSettingsEditor.commit();
	}
}
