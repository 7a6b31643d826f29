/*
 * Opens the tapped row of Page_ShunXuSub in Page_Topic. It forwards the page's mode and category,
 * the item's id as chapterid, its title as name, and a save tag built from title and id.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ShunXuSubItemClickListener implements AdapterView.OnItemClickListener
{
	final Page_ShunXuSub page;
	ShunXuSubItemClickListener(Page_ShunXuSub page0){
	    this.page = page0;
	}
	
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent();
		intent.setClass(page, Page_Topic.class);
		Bundle bundle = new Bundle();
		bundle.putInt("mode", page.mode);
		bundle.putInt("fatherclass", page.category);
		bundle.putInt("chapterid", page.items.get(position).getId());
		bundle.putString("name", page.items.get(position).getTitle());
		// The tag is the title followed by the id, e.g. title Part with id 7 gives Part7.
		bundle.putString("savetag", page.items.get(position).getTitle()+page.items.get(position).getId());
		intent.putExtras(bundle);
		page.startActivity(intent);
		page.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
