package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Reads the search box in the chapter fragment's root view and, for text of at least two
 * characters, opens one of two pages. In debug mode it opens an id lookup in Page_Topic; otherwise
 * it opens the regular search page.
 */
class SearchClickListener implements View.OnClickListener {
	final ChapterFragment owner;

	SearchClickListener(ChapterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		EditText searchEdit = (EditText) owner.rootView.findViewById(R.id.text);
		String searchText = searchEdit.getText().toString();
		// Text shorter than two characters, empty included, only shows a toast with the text and
		// stops here.
		if (searchText.length() < 2) {
			Toast.makeText(owner.getActivity(), searchText, Toast.LENGTH_LONG).show();
			return;
		}
		// When debugEnabled is set, the text is sent as a key to Page_Topic mode 9, starting at
		// page 0, under the name 查找ID.
		if (AppGlobals.debugEnabled) {
			Intent intent = new Intent();
			intent.setClass(owner.getActivity(), Page_Topic.class);
			Bundle bundle = new Bundle();
			bundle.putInt("mode", 9);
			bundle.putString("key", searchText);
			bundle.putString("name", "查找ID");
			bundle.putInt("page", 0);
			intent.putExtras(bundle);
			owner.startActivity(intent);
			owner.getActivity().overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else {
			Intent intent = new Intent();
			intent.setClass(owner.getActivity(), Page_Search.class);
			Bundle bundle = new Bundle();
			bundle.putString("key", searchText);
			// Father class 1 marks a search that started from the chapter fragment; the subject
			// header search sends 2.
			bundle.putInt("fatherclass", 1);
			intent.putExtras(bundle);
			owner.startActivity(intent);
			owner.getActivity().overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}
}
