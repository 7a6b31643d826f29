/*
 * Quits the whole app from the popup by finishing the main activity and then ending the process.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

//退出
class ExitClickListener implements View.OnClickListener {

	final MainActivity activity;
	private final PopupWindow mPopupWindow;

	ExitClickListener(MainActivity activity, PopupWindow pp) {
		this.activity = activity;
		mPopupWindow = pp;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
		System.exit(0);
		mPopupWindow.dismiss();
	}

}
