/*
 * Opens the topic screen for a child row tapped in the chapter list. It passes the child's id and
 * title, fixed mode and class numbers, and a save tag in the extras bundle. The child is looked up
 * by indexing chapterPage.chapters with the group position and then the child position, so that
 * list must match the rows the list view shows.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

class ChapterChildClickListener implements ExpandableListView.OnChildClickListener {
	final Page_Zhangjie3 chapterPage;

	ChapterChildClickListener(Page_Zhangjie3 chapterPage) {
		this.chapterPage = chapterPage;
	}

	public boolean onChildClick(ExpandableListView expandableListView,
			View view, int groupPosition, int childPosition, long id) {
		Intent intent = new Intent();
		intent.setClass(chapterPage, Page_Topic.class);
		Bundle args = new Bundle();
		args.putInt("mode", 2);
		args.putInt("fatherclass", 1);
		args.putInt("chapterid",
				chapterPage.chapters.get(groupPosition)
						.getChildren().get(childPosition).getId());
		args.putString("name",
				chapterPage.chapters.get(groupPosition)
						.getChildren().get(childPosition).getTitle());
		// The save tag is the title followed by the id; for example, title "A" with id 12 gives
		// "A12".
		args.putString("savetag", "" + chapterPage.chapters
				.get(groupPosition).getChildren().get(childPosition).getTitle()
				+ chapterPage.chapters.get(groupPosition)
						.getChildren().get(childPosition).getId());
		intent.putExtras(args);
		chapterPage.startActivity(intent);
		chapterPage.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		// Returning true marks the tap as handled.
		return true;
	}
}
