/*
 * Closes the popup window it was built with when tapped, and leaves the activity open.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

class DismissClickListener implements View.OnClickListener {

	final MainActivity activity;
	private final PopupWindow mPopupWindow;

	DismissClickListener(MainActivity activity, PopupWindow pp) {
		this.activity = activity;
		mPopupWindow = pp;
	}

	@Override
	public void onClick(View arg0) {
		mPopupWindow.dismiss();
	}

}
