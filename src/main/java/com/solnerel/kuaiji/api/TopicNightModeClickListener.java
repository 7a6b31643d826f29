/*
 * Toggles a Page_Topic between night and day themes on each click and saves the choice in the
 * private "myflag" preferences, so later starts can read it. The final notifyDataSetChanged makes
 * the pager rebuild its pages under the new theme.
 */
package com.solnerel.kuaiji.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

class TopicNightModeClickListener implements View.OnClickListener {
	final Page_Topic topic;

	TopicNightModeClickListener(Page_Topic topic) {
		this.topic = topic;
	}

	public void onClick(View v) {
		SharedPreferences.Editor editor = topic.getSharedPreferences(
				"myflag", Context.MODE_PRIVATE).edit();
		// AppGlobals.nightMode is read here as the current night-mode state. The theme, the
		// stored "nightmode" flag, the global and the button icon switch together.
		if (AppGlobals.nightMode) {
			topic.applyTheme(false);
			editor.putBoolean("nightmode", false);
			AppGlobals.nightMode = false;
			((ImageButton) v).setImageResource(R.drawable.btn_night);
		} else {
			topic.applyTheme(true);
			editor.putBoolean("nightmode", true);
			AppGlobals.nightMode = true;
			((ImageButton) v).setImageResource(R.drawable.btn_sun);
		}
		// commit writes synchronously before the pages redraw with the new theme.
		editor.commit();
		topic.pagerAdapter.notifyDataSetChanged();
	}
}
