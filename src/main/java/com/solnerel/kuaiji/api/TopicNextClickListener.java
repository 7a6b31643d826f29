/*
 * Click handler bound to one Page_Topic that forwards every click to its nextQuestion method and
 * ignores which view was clicked.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

final class TopicNextClickListener
implements View.OnClickListener
{
		 TopicNextClickListener(Page_Topic page_Topic) {
			topic = page_Topic;
		}
	    /**
	     * Moves on to the next question. No popup is involved.
	     */
	    public void onClick(View v)
	    {
	       topic.nextQuestion();
	    }
		final Page_Topic topic;
	
}
