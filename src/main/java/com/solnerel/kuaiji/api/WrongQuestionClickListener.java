package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens Page_Topic in mode -1 with the fixed chapter id 21 and the name 错题练习. Unlike the other
 * topic launches here, it sends no fatherclass.
 */
class WrongQuestionClickListener implements View.OnClickListener {
	final ChapterFragment owner;
	WrongQuestionClickListener(ChapterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(owner.getActivity(), Page_Topic.class);
		Bundle bundle = new Bundle();
		bundle.putInt("mode", -1);
		bundle.putInt("chapterid", 21);
		bundle.putString("name", "错题练习");
		intent.putExtras(bundle);

		owner.startActivity(intent);
		owner.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
