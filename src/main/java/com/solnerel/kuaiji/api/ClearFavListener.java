/*
 * Unfavourites every listed question by calling updateFav with 0, using each entry's own table and
 * id, and then empties the list and refreshes the view.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class ClearFavListener implements View.OnClickListener {
	final Page_Fav3 page;
	ClearFavListener(Page_Fav3 page) { this.page = page; }
	@Override
	public void onClick(View arg0) {
		for (int i = 0; i < page.favList.size(); i++) {
			page.updateFav(page.favList.get(i).getTableName(), 0, page.favList.get(i).getId());
		}
		page.favList.clear();
		page.favAdapter.notifyDataSetChanged();
		page.classNameView.setText("所有内容已经清空！");
	}
}
