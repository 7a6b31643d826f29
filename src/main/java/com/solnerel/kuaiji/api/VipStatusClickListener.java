/*
 * Shows VIP status from settings. A VIP with a known end date gets a toast with that date, a VIP
 * without one gets a plain confirmation, and anyone else is sent to PayActivity.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.solnerel.pay.PayActivity;
import com.solnerel.pay.PayConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

class VipStatusClickListener implements View.OnClickListener
{

	 final SettingFragment fragment;

	VipStatusClickListener(SettingFragment mySettingFragment) {
		this.fragment = mySettingFragment;
	}

	public void onClick(View v) {
		if (PayConfig.isVip) {
			if(PayConfig.vipEndDate!=null)
			{
				try {
					   //检测VIP到期时间。
					   SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd");   
					   // vipEndDate is parsed as yyyy-MM-dd and redrawn with the pattern
					   // yyyy年M月d日, which drops leading zeros in the month and day. A parse
					   // failure is caught and shows no toast.
					   Date date = sdf.parse(PayConfig.vipEndDate);
					   String nowTime = SettingFragment.formatDate(date,"yyyy年M月d日");
					   	
					Toast.makeText(this.fragment.getActivity(),
							"VIP到期时间：" + nowTime,
							Toast.LENGTH_LONG).show();
					} catch (Exception e) {
					}	
			}else{
				Toast.makeText(this.fragment.getActivity(),
						"您已经开通了VIP权限！",
						Toast.LENGTH_SHORT).show();        
			}
		} else {

			Intent i = new Intent();
			    
				i.setClass(this.fragment.getActivity(),
				PayActivity.class);
			  		this.fragment.startActivity(i);
		}

	}


}
