/*
 * Handles a pick in the area popup of ClassListFragment. It stores the chosen area's id and title
 * on the fragment, shows the title on the area button, reloads the class list for that area and
 * closes the popup.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.solnerel.data.Question;

import java.util.List;

class ClassListAreaItemClickListener implements AdapterView.OnItemClickListener {

		final ClassListFragment fragment;
		/**
		 * Holds the Question list built in showAreaPopup. The popup list has no header, so pos
		 * indexes it directly.
		 */
		private final List areas;
		private final PopupWindow popup;
			
		ClassListAreaItemClickListener(ClassListFragment fragment, List areas,
				PopupWindow popup) {
			this.fragment=fragment;
			this.areas=areas;
			this.popup = popup;
		}
			
		public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
			// These are the static area fields, so the choice persists across view recreation.
			fragment.areaId = ((Question) areas.get(pos)).getId();
			fragment.areaName = ((Question) areas.get(pos)).getTitle();
			fragment.areaButton.setText(fragment.areaName);
			
			// loadClasses refills items in place; only after that is the adapter told to redraw.
			fragment.loadClasses(fragment.areaId);
			fragment.adapter.notifyDataSetChanged();
			// Dismissed last, so the popup stays up while loadClasses runs.
			popup.dismiss();

		}

}
