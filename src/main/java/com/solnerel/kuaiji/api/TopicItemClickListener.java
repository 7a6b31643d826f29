/*
 * Opens the topic page for a tapped row of the subject list. The page gets mode 5, father class 2,
 * the topic's id and title, and a save tag. A tap on the header row does nothing.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class TopicItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final SubjectFragment owner;

	TopicItemClickListener(SubjectFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header view, so positions are shifted by one
		if (position == 0) return;
		// Position 1 maps to topics index 0, position 2 to index 1, and so on.
		int selectedPosition = position - 1;
		Intent intent = new Intent();
		intent.setClass(owner.getActivity(), Page_Topic.class);
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 5);
		bundle.putInt("fatherclass", 2);
		// The id comes from the zhenticlass classid that loadCourses read.
		bundle.putInt("chapterid", owner.topics.get(selectedPosition).getId());
		bundle.putString("name", owner.topics.get(selectedPosition).getTitle());
		// The save tag is the title followed by the id, so a title of "Paper" with id 7 gives
		// "Paper7".
		bundle.putString("savetag", owner.topics.get(selectedPosition).getTitle() + owner.topics.get(selectedPosition).getId());
		intent.putExtras(bundle);
		owner.startActivity(intent);
		owner.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
