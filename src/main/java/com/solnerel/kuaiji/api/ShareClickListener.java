/*
 * Opens the Page_Share screen from settings on click. The fade-in and fade-out animations are set
 * just after startActivity so that they apply to this launch.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.view.View;

import com.solnerel.share.Page_Share;

class ShareClickListener implements View.OnClickListener
{

	 final SettingFragment fragment;

	ShareClickListener(SettingFragment mySettingFragment) {
		this.fragment = mySettingFragment;
	}

	@Override
	public void onClick(View v) {
        Intent i = new Intent();

        i.setClass( this.fragment.getActivity(),
  			  Page_Share.class);
  		fragment.startActivity(i);
  		
  		this.fragment.getActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);  
		

	}

}
