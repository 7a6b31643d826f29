/*
 * Opens the area picker popup when tapped, anchored below the view with id toparea in the owning
 * fragment's root view.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class AreaButtonClickListener implements View.OnClickListener {
	final SubjectFragment owner;

	AreaButtonClickListener(SubjectFragment owner) {
		this.owner = owner;
}

	@Override
	public void onClick(View view) {

		owner.showAreaPopup(owner.getActivity(), owner.rootView.findViewById(R.id.toparea));
	}
}
