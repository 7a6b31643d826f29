/*
 * Toggles the favourite flag of the question on the topic screen's current page. It writes the new
 * value through updateFavorite with the question's table name and id, mirrors the value on the
 * in-memory question, swaps the icon and shows a toast.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.ImageView;

class FavoriteClickListener implements View.OnClickListener {
	final Page_Topic topic;

	FavoriteClickListener(Page_Topic topic) {
		this.topic = topic;
	}

	public void onClick(View v) {
		// Only 0 counts as not favourited; any other value takes the removal branch and is set to
		// 0.
		if (topic.questions.get(topic.currentPage).getFavorite() == 0) {
			topic.updateFavorite(
					topic.questions.get(topic.currentPage).tableName,
					1, topic.questions.get(topic.currentPage).getId());
			topic.questions.get(topic.currentPage)
					.setFavorite(1);
			((ImageView) topic.findViewById(R.id.imageview_fav))
					.setImageResource(R.drawable.tab_icon0_p);
			topic.showToast("已经加入收藏！");
			// This return keeps the removal branch from running after an add.
			return;
		}
		topic.updateFavorite(
				topic.questions.get(topic.currentPage).tableName,
				0, topic.questions.get(topic.currentPage).getId());
		topic.questions.get(topic.currentPage)
				.setFavorite(0);
		((ImageView) topic.findViewById(R.id.imageview_fav))
				.setImageResource(R.drawable.tab_icon0);
		topic.showToast("已经取消收藏！");
	}
}
