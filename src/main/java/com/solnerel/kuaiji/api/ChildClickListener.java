/*
 * Opens the Page_Daganginfo screen for the clicked child node of the outline list. It passes the
 * node's id, title and count as the "classid", "title" and "tag" extras, and returns true so the
 * list does no default handling of the click.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final DagangListFragment fragment;

	ChildClickListener(DagangListFragment fragment) {
		this.fragment=fragment;
	}

	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(),Page_Daganginfo.class);
     
		Bundle bundle = new Bundle();
		// This list has no header, so group and child positions index items directly, unlike
		// ClassListItemClickListener.
		bundle.putInt("classid", fragment.items.get(groupPosition).getChildren().get(childPosition).getId());
		bundle.putString("title", fragment.items.get(groupPosition).getChildren().get(childPosition).getTitle());
		bundle.putInt("tag", fragment.items.get(groupPosition).getChildren().get(childPosition).getCount());
		intent.putExtras(bundle);
        fragment.startActivity(intent);
        // Called right after startActivity so the fade replaces the default transition for this
        // launch.
        fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		return true;
	}
}
