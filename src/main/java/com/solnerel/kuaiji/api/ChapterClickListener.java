/*
 * Opens the topic page for a child entry tapped in the chapter list. The page gets mode 2, father
 * class 1, the child's id and title, and a save tag. Returning true marks the tap as handled.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

class ChapterClickListener implements ExpandableListView.OnChildClickListener {
	final ChapterFragment owner;

	ChapterClickListener(ChapterFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent = new Intent();
		intent.setClass(owner.getActivity(), Page_Topic.class);
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 2);
		bundle.putInt("fatherclass", 1);
		// groupPosition picks the chapter and childPosition picks the entry within that chapter's
		// children.
		bundle.putInt("chapterid",
				owner.chapters.get(groupPosition).getChildren().get(childPosition)
						.getId());
		bundle.putString(
				"name",
				owner.chapters.get(groupPosition).getChildren().get(childPosition)
						.getTitle());
		// The save tag is the title followed by the id, so a title of "Ch" with id 12 gives
		// "Ch12".
		bundle.putString(
				"savetag",
				owner.chapters.get(groupPosition).getChildren().get(childPosition)
						.getTitle()
						+ owner.chapters.get(groupPosition).getChildren()
								.get(childPosition).getId());
		intent.putExtras(bundle);
		owner.startActivity(intent);
		// Runs right after startActivity so the fade applies to the launch that was just started.
		owner.getActivity().overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		return true;
	}
}
