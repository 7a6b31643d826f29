/*
 * Toggles a chapter group with animation when its header is tapped. It keeps the chapter model's
 * expanded flag in step and swaps the indicator icon.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

class ExpandGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final ChapterFragment owner;

	ExpandGroupClickListener(ChapterFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view,
			int groupPosition, long id) {
		ImageView groupIndicator = (ImageView) view
				.findViewById(R.id.img_expand);
		// The current state is read from the list view, not from the model flag.
		if (owner.chapterList.isGroupExpanded(groupPosition)) {
			owner.chapters.get(groupPosition).setExpanded(false);
			owner.chapterList.collapseGroupWithAnimation(groupPosition);
			groupIndicator.setImageResource(R.drawable.ico_expand_open);

		} else {
			owner.chapters.get(groupPosition).setExpanded(true);
			owner.chapterList.expandGroupWithAnimation(groupPosition);
			groupIndicator.setImageResource(R.drawable.ico_expand_close);

		}
		// Returning true stops the list from running its own default expand or collapse on top of
		// the animated one.
		return true;
	}
}
