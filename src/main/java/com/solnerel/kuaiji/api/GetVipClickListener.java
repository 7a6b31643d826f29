/*
 * Opens the Page_GetVIP purchase page from settings on click, using the popup_enter2 and
 * popup_exit2 transition set right after startActivity. SettingFragment hides this row for VIP
 * users.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.view.View;

import com.solnerel.pay.Page_GetVIP;

class GetVipClickListener implements View.OnClickListener
{

	 final SettingFragment fragment;

	GetVipClickListener(SettingFragment mySettingFragment) {
		this.fragment = mySettingFragment;
	}

	@Override
	public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(this.fragment.getActivity(),
  			  Page_GetVIP.class);
  		fragment.startActivity(i);
  		
  		this.fragment.getActivity().overridePendingTransition(R.anim.popup_enter2,R.anim.popup_exit2);  

	}

}
