/*
 * Toggles a group with animation and sets the TreeNode's selected flag to match, so getGroupView
 * redraws the right arrow later. It also swaps the clicked row's icon at once, and returning true
 * skips the list's default expand handling.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener{
		final DagangListFragment fragment;
		
		GroupClickListener(DagangListFragment fragment) {
			this.fragment = fragment;
		}
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			ImageView iv = (ImageView) v.findViewById(R.id.img_expand);
			if(fragment.listView.isGroupExpanded(groupPosition)) {
				fragment.items.get(groupPosition).setSelected(false);
				fragment.listView.collapseGroupWithAnimation(groupPosition);
				iv.setImageResource(R.drawable.ico_expand_open);
			} else {
				fragment.items.get(groupPosition).setSelected(true);
				fragment.listView.expandGroupWithAnimation(groupPosition);
				iv.setImageResource(R.drawable.ico_expand_close);
			}
			return true;
		}
	}
