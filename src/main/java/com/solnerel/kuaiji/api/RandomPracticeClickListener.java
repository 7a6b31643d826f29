/*
 * Opens Page_Topic in mode 3 with father class 1 and the name 随机练习. Unlike a chapter tap, it
 * passes no chapter id or save tag.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class RandomPracticeClickListener implements View.OnClickListener {
	final ChapterFragment owner;

	RandomPracticeClickListener(ChapterFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(owner.getActivity(), Page_Topic.class);
		Bundle bundle = new Bundle();
		bundle.putInt("mode", 3);
		bundle.putInt("fatherclass", 1);
		bundle.putString("name", "随机练习");
		intent.putExtras(bundle);
		owner.startActivity(intent);
		owner.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
