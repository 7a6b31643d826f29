/*
 * Shows the topic screen's exam popup, anchored to its pages button, whenever the listening view
 * is tapped.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

class PagesClickListener implements View.OnClickListener {
	final Page_Topic topic;

	PagesClickListener(Page_Topic topic) {
		this.topic = topic;
	}

	public void onClick(View v) {
		topic.showExamPopup(topic, topic.findViewById(R.id.btn_pages));
	}
}
