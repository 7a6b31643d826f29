/*
 * Opens the region picker popup under the top area bar of the owning class list fragment when
 * clicked.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class AreaButtonListener implements View.OnClickListener {
	final ClassListFragment fragment;

	AreaButtonListener(ClassListFragment fragment) {
		this.fragment=fragment;
	}

	public void onClick(View v) {
		fragment.showAreaPopup(fragment.getActivity(),fragment.rootView.findViewById(R.id.toparea));
	}
}
