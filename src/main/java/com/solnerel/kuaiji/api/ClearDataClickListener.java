/*
 * Asks for confirmation before wiping all app data. A click shows a dialog whose positive button
 * hands off to ClearDataConfirmListener, while the negative button only closes the dialog.
 */
package com.solnerel.kuaiji.api;

import android.app.AlertDialog;
import android.view.View;

class ClearDataClickListener implements View.OnClickListener
{
	 final SettingFragment fragment;

	ClearDataClickListener(SettingFragment mySettingFragment) {
		this.fragment = mySettingFragment;
	}

	public void onClick(View v) {

		new AlertDialog.Builder(this.fragment.getActivity())
				.setTitle("清除所有数据").setMessage("您将要清除所有数据，恢复到首次安装软件状态，是否确定执行？")
				.setPositiveButton("确定", new ClearDataConfirmListener(this))
				.setNegativeButton("取消", null).create().show();

	}
}
