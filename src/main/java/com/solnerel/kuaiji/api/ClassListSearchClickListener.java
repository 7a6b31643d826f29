/*
 * Search button handler for the header of ClassListFragment's list.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Opens Page_Search with the header's search text as "key" and fatherclass fixed at 3.
 */
class ClassListSearchClickListener implements View.OnClickListener {
	private final View searchView;
	final ClassListFragment fragment;

	ClassListSearchClickListener(ClassListFragment fragment, View headerView) {
		this.fragment=fragment;
		this.searchView = headerView;
	}

	public void onClick(View v) {

		// The field is looked up inside the header passed at construction on every click, so the
		// current text of that header's box is read.
		EditText etKey = (EditText) this.searchView.findViewById(R.id.text);
		String sk = etKey.getText().toString();
		// Text shorter than two characters starts no search and is only echoed in a long toast.
		if (sk.length() < 2) {
			Toast.makeText(fragment.getActivity(), sk, Toast.LENGTH_LONG).show();
			return;
		}
		
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(),Page_Search.class);
		Bundle bundle = new Bundle();
		bundle.putString("key", sk);
		bundle.putInt("fatherclass", 3);
		intent.putExtras(bundle);
        fragment.startActivity(intent);
        // Must come right after startActivity for the fade to apply to that launch.
        fragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
	}
}
