/*
 * Routes a click to the Page_Topic it was built with, which serves both as the popup's first
 * argument and as the source of the anchor view looked up by id.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

/**
 * Opens the exit popup anchored to the topbanner view.
 */
class TopicBackClickListener implements View.OnClickListener {
	final Page_Topic topic;

	TopicBackClickListener(Page_Topic paramPage_Topic) {
		this.topic = paramPage_Topic;
	}

	public void onClick(View paramView) {
		topic.showExitPopup(topic, topic.findViewById(R.id.topbanner));
	}
}
