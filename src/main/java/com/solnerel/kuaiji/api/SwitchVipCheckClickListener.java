/*
 * Gate for the device switch. A device that is not VIP gets a toast and nothing more; otherwise
 * the entered new SN is shown in an HTML confirmation popup anchored at btn_commit.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

import com.solnerel.pay.PayConfig;

class SwitchVipCheckClickListener implements View.OnClickListener
{
	
	final Page_SwitchVIP page;
	
	SwitchVipCheckClickListener(Page_SwitchVIP page0){
	    this.page = page0;
	}
	
	@Override
	public void onClick(View arg0)
	{
		if (!PayConfig.isVip) {
			page.showToast("当前手机不是VIP用户，没有操作权限！");
			return;
		}

		String newSn = page.input.getText().toString();
		// The SN is inserted into the markup exactly as typed and shown in red, so the user can
		// check its case before confirming.
		String userInfo = "您输入的新手机SN码为：<br><br><font color=#D40714>"
				+ newSn + "</font><br><br>请确认是否正确，注意大小写。<br><br>" + "提示激活成功后本手机VIP权限将失效！";
		page.showPopup(page, page.findViewById(R.id.btn_commit), userInfo);
	}

}
