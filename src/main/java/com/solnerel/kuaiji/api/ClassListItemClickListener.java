/*
 * Opens Page_Topic for the class row tapped in ClassListFragment's list, skipping the header row,
 * with a fade transition.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class ClassListItemClickListener implements AdapterView.OnItemClickListener {
	final ClassListFragment fragment;

	ClassListItemClickListener(ClassListFragment fragment) {
		this.fragment=fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header added in onCreateView. The shift maps the remaining rows onto
		// indices in items.
		if (position == 0) return;
		// For example, on-screen position 3 becomes index 2, which is items.get(2).
		position=position-1;//修正位置
		
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(),Page_Topic.class);

		Bundle bundle = new Bundle();
		// mode 5 and fatherclass 3 are the same for every class opened from this list.
		bundle.putInt("mode", 5);
		bundle.putInt("fatherclass", 3);
		// chapterid, name and savetag all come from the same items entry. A title "Title" with id
		// 5 gives the savetag "Title5".
		bundle.putInt("chapterid", fragment.items.get(position).getId());
		bundle.putString("name", fragment.items.get(position).getTitle());
		//使用书名+章节id来区分不同的类型的章节记录
		bundle.putString("savetag", fragment.items.get(position).getTitle()+fragment.items.get(position).getId());

		intent.putExtras(bundle);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
