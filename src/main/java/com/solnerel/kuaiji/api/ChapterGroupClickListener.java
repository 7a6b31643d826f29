/*
 * Toggles a chapter group between expanded and collapsed with animation when its header is tapped,
 * and swaps the header's indicator icon to match.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

class ChapterGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final Page_Zhangjie3 chapterPage;

	ChapterGroupClickListener(Page_Zhangjie3 chapterPage) {
		this.chapterPage = chapterPage;
	}

	public boolean onGroupClick(ExpandableListView expandableListView,
			View view, int groupPosition, long id) {
		ImageView expandIndicator = (ImageView) view
				.findViewById(R.id.img_expand);
		// The group's current state picks the branch: an expanded group collapses and shows the
		// open icon, and a collapsed one expands and shows the close icon.
		if (chapterPage.chapterList.isGroupExpanded(groupPosition)) {
			chapterPage.chapterList.collapseGroupWithAnimation(groupPosition);
			expandIndicator.setImageResource(R.drawable.ico_expand_open);
		} else {
			chapterPage.chapterList.expandGroupWithAnimation(groupPosition);
			expandIndicator.setImageResource(R.drawable.ico_expand_close);
		}
		// Returning true stops the list's default expand handling, so only the animated toggle
		// runs.
		return true;
	}
}
