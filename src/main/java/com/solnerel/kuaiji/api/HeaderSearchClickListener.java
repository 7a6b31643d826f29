/*
 * Starts a search from the text box in the subject list header. The search page gets the text and
 * father class 2.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class HeaderSearchClickListener implements View.OnClickListener {
	final SubjectFragment owner;
	private final View headerView;

	HeaderSearchClickListener(SubjectFragment owner, View headerView) {
		this.owner = owner;
		this.headerView = headerView;
	}

	@Override
	public void onClick(View view) {
		EditText searchEdit = (EditText) headerView.findViewById(R.id.text);
		String searchText = searchEdit.getText().toString();
		// Text shorter than two characters, including empty text, is not searched; a toast shows
		// the text back and the method returns.
		if (searchText.length() < 2) {
			Toast.makeText(owner.getActivity(), searchText, Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent();
		intent.setClass(owner.getActivity(), Page_Search.class);
		Bundle bundle = new Bundle();
		bundle.putString("key", searchText);
		// Father class 2 tells the search page the search started here; the chapter fragment's
		// search sends 1.
		bundle.putInt("fatherclass", 2);
		intent.putExtras(bundle);
		owner.startActivity(intent);
		owner.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
