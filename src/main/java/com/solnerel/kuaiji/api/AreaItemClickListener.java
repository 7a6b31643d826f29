/*
 * Handles a tap on one row of the area popup. It stores the chosen area's id and name in the
 * fragment's static fields, shows the name on the area button, and reloads the topic list for that
 * area. It then closes the popup.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.solnerel.data.Question;

import java.util.List;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
	final SubjectFragment owner;
	private final List area;
	private final PopupWindow popupWindow;

	AreaItemClickListener(SubjectFragment owner, List area,
			PopupWindow popupWindow) {
		this.owner = owner;
		this.area = area;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup list has no header, so position indexes area directly; id and title hold the
		// row's areacode and areaname.
		SubjectFragment.selectedAreaId = ((Question) area.get(position)).getId();
		SubjectFragment.selectedAreaName = ((Question) area.get(position)).getTitle();
		owner.areaButton.setText(SubjectFragment.selectedAreaName);
		owner.loadCourses(SubjectFragment.selectedAreaId);
		// loadCourses refills the shared topics list in place, so notifying the existing adapter
		// is enough to redraw the list.
		owner.adapter.notifyDataSetChanged();
		popupWindow.dismiss();
	}
}
