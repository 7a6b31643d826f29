/*
 * Opens a tapped search result in Page_Topic in mode 6. It passes the search key, the page's
 * category as fatherclass, the number of loaded items as chapterid, and a display name prefixed
 * with the search label.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final Page_Search page;
	
	SearchItemClickListener(Page_Search page0) {
		this.page = page0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(page, Page_Topic.class);
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 6);
		bundle.putInt("chapterid", page.items.size());
		bundle.putString("key", page.key);
		bundle.putInt("fatherclass", page.category);
		bundle.putString("name", "搜索：" + page.key);
		// The page index is one less than the adapter position, e.g. tapping position 3 sends page
		// 2 and position 0 sends -1.
		bundle.putInt("page", position - 1);
		intent.putExtras(bundle);
		page.startActivity(intent);
		page.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
