/*
 * One listener per chapter row. The adapter creates it with that row's TreeNode, and a click opens
 * Page_Topic for that chapter through the adapter's fragment, with a fade transition.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solnerel.data.TreeNode;

/**
 * 目录题目小项点击事件
 */
class ChapterListItemClickListener implements View.OnClickListener {
	final ChapterFragment.ChapterListAdapter adapter;
	private final TreeNode chapter;

	ChapterListItemClickListener(ChapterFragment.ChapterListAdapter adapter, TreeNode chapter) {
		this.adapter = adapter;
		this.chapter = chapter;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, Page_Topic.class);
		Bundle bundle = new Bundle();
		// Same extras as ChapterClickListener, but in mode 8 and for the node given at
		// construction.
		bundle.putInt("mode", 8);
		// fatherclass is 1 here, while the class list sends 3 for its items.
		bundle.putInt("fatherclass", 1);
		bundle.putInt("chapterid", chapter.getId());
		bundle.putString("name", chapter.getTitle());
		// The title and id are joined with no separator, so title "第三章" with id 12 gives "第三章12".
		bundle.putString("savetag", chapter.getTitle() + chapter.getId());

		intent.putExtras(bundle);
		// The adapter's fragment starts the activity; the adapter's context only sets the intent
		// target.
		adapter.fragment.startActivity(intent);
		adapter.fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
