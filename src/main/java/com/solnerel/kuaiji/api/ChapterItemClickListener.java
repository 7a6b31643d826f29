/*
 * Opens the topic screen for the one chapter node given at construction, using the adapter's
 * context and owner activity.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.solnerel.data.TreeNode;

class ChapterItemClickListener implements View.OnClickListener {

	final Page_Zhangjie3.ChapterTreeAdapter adapter;

	ChapterItemClickListener(Page_Zhangjie3.ChapterTreeAdapter adapter,
			TreeNode chapter) {
		this.adapter = adapter;
		this.chapter = chapter;
	}

	private final TreeNode chapter;

	public void onClick(View view) {
		Intent intent = new Intent();
		// The intent is built from adapter.context but started from adapter.owner, which also
		// applies the fade transition.
		intent.setClass(adapter.context, Page_Topic.class);
		Bundle args = new Bundle();
		// The extras match those of the child-row listener, except that mode is 8 instead of 2.
		args.putInt("mode", 8);
		args.putInt("fatherclass", 1);
		args.putInt("chapterid", chapter.getId());
		args.putString("name", chapter.getTitle());
		args.putString("savetag", "" + chapter.getTitle() + chapter.getId());
		intent.putExtras(args);
		adapter.owner.startActivity(intent);
		adapter.owner.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
