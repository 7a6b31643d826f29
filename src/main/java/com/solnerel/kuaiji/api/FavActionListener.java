/*
 * Passes any click on its view to the favourites page's closeAndFinish.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class FavActionListener implements View.OnClickListener {
	final Page_Fav3 page;
	FavActionListener(Page_Fav3 page) { this.page = page; }
	@Override
	public void onClick(View v) {
		page.closeAndFinish();
	}
}
