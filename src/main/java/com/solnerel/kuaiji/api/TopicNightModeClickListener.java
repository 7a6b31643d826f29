package com.solnerel.kuaiji.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

class TopicNightModeClickListener implements View.OnClickListener {
	final Page_Topic topic;

	TopicNightModeClickListener(Page_Topic paramPage_Topic) {
		this.topic = paramPage_Topic;
	}

	public void onClick(View paramView) {
		SharedPreferences.Editor localEditor = topic.getSharedPreferences(
				"myflag", Context.MODE_PRIVATE).edit();
		// AppGlobals.vipEnabled is read here as the current night-mode state. The theme, the
		// stored "nightmode" flag, the global and the button icon switch together.
		if (AppGlobals.vipEnabled) {
			topic.applyTheme(false);
			localEditor.putBoolean("nightmode", false);
			AppGlobals.vipEnabled = false;
			((ImageButton) paramView).setImageResource(R.drawable.btn_night);
		} else {
			topic.applyTheme(true);
			localEditor.putBoolean("nightmode", true);
			AppGlobals.vipEnabled = true;
			((ImageButton) paramView).setImageResource(R.drawable.btn_sun);
		}
		// commit writes synchronously before the pages redraw with the new theme.
		localEditor.commit();
		topic.pagerAdapter.notifyDataSetChanged();
	}
}
