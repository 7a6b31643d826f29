/*
 * Toggles the display of answers on the topic screen and swaps the answer icon, or shows a VIP tip
 * popup instead when the paywall applies.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.ImageView;
import com.solnerel.pay.PayConfig;

class TopicAnswerClickListener implements View.OnClickListener {
	final Page_Topic topic;

	TopicAnswerClickListener(Page_Topic page_Topic) {
		this.topic = page_Topic;
	}

	public void onClick(View v) {
		// The paywall applies only when all three conditions hold: payFlag exceeds pageSize, the
		// user is not VIP, and scaleMode ends in the digit 1 (for example, 21 % 10 == 1).
		if ((topic.payFlag > topic.pageSize) && (!PayConfig.isVip)
				&& (AppGlobals.scaleMode % 10 == 1)) {
			topic.showTipPopup(topic, topic.findViewById(R.id.topbanner),
					"查看答案解析需要开通VIP权限.<br>开启权限后将解除所有限制！<br><br><font color=#cb3725>"
							+ PayConfig.payWord + "</font>");
		} else {
			if (topic.showAnswers) {
				topic.showAnswers = false;
				((ImageView) topic.findViewById(R.id.imageview_answer))
						.setImageResource(R.drawable.tab_icon1);
			} else {
				topic.showAnswers = true;
				((ImageView) topic.findViewById(R.id.imageview_answer))
						.setImageResource(R.drawable.tab_icon1_p);
			}
			// The pager adapter is notified after the flag changes so its pages can be rebuilt.
			topic.pagerAdapter.notifyDataSetChanged();
		}
	}
}
