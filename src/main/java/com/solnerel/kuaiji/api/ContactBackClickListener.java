/*
 * Closes the contact page on back, with the same slide-in-left, slide-out-right animation the
 * about page's back button uses.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

//返回按钮
class ContactBackClickListener implements View.OnClickListener {

	final PageContact page;

	ContactBackClickListener(PageContact pg) {
		this.page = pg;
	}

	@Override
	public void onClick(View v) {
		page.finish();
		page.overridePendingTransition(android.R.anim.slide_in_left, 
                android.R.anim.slide_out_right);
	}

}
