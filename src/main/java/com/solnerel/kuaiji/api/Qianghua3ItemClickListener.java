/*
 * Opens the chapter tapped in the Page_Qianghua3 list. A chapter with more than
 * AppGlobals.pageSize questions goes to Page_ShunXuSub, which receives the chapter number, the
 * count and a name prefixed with the current subject. A smaller chapter opens Page_Topic directly,
 * with chapterid 0 and a save tag built from its title and chapter number. Both paths pass
 * fatherclass 1.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class Qianghua3ItemClickListener implements AdapterView.OnItemClickListener {
	final Page_Qianghua3 page;

	Qianghua3ItemClickListener(Page_Qianghua3 page0) {
		this.page = page0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Defaults to the first subject name, so a questionBank that matches none of the three
		// bankIds still gets a prefix.
		String banktitle = AppGlobals.subjectNames[0];
		
		if (AppGlobals.questionBank == AppGlobals.bankIds[0]) {
			banktitle = AppGlobals.subjectNames[0];
		} else if (AppGlobals.questionBank == AppGlobals.bankIds[1]) {
			banktitle = AppGlobals.subjectNames[1];
		} else if (AppGlobals.questionBank == AppGlobals.bankIds[2]) {
			banktitle = AppGlobals.subjectNames[2];

		} 
		
		// The test is strictly greater: with pageSize 50, a 120-question chapter goes to the
		// sub-list, while a 50-question chapter opens straight in Page_Topic.
		if (page.chapters.get(position).getCount() > AppGlobals.pageSize) {
			Intent intent = new Intent();
			intent.setClass(page,
					Page_ShunXuSub.class);
			Bundle bundle = new Bundle();
			bundle.putInt("mode", page.chapters.get(position)
					.getChapter());
			bundle.putInt("size", page.chapters.get(
					position).getCount());
			bundle.putInt("fatherclass", 1);
			bundle.putString("name", banktitle
					+ page.chapters.get(position).getTitle());
			intent.putExtras(bundle);
			page.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(page, Page_Topic.class);
			Bundle bundle = new Bundle();
			bundle.putInt("mode", page.chapters.get(position)
					.getChapter());
			bundle.putInt("fatherclass", 1);
			bundle.putInt("chapterid", 0);
			bundle.putString("name", page.chapters.get(position)
					.getTitle());
			// The tag is the title followed by the chapter number, e.g. title Ch with chapter 3
			// gives Ch3.
			bundle.putString("savetag", page.chapters.get(position)
					.getTitle()
					+ page.chapters.get(position).getChapter());
			intent.putExtras(bundle);
			page.startActivity(intent);
			page.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}

	}
}
