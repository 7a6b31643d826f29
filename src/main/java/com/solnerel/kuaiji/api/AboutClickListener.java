/*
 * Opens the about page when the settings row is clicked. The fragment starts it, and the fade
 * transition is set right after so that it applies to this launch.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener
{

	 final SettingFragment fragment;

	AboutClickListener(SettingFragment mySettingFragment) {
		this.fragment = mySettingFragment;
	}

	public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(this.fragment.getActivity(), PageAbout.class);
  		fragment.startActivity(i);
  		
  		this.fragment.getActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);  
		
	}

}
