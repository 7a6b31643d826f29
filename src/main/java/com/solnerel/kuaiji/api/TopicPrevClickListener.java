/*
 * Click handler bound to one Page_Topic that forwards each click to its prevQuestion method,
 * ignoring the clicked view.
 */
package com.solnerel.kuaiji.api;

import android.view.View;

final class TopicPrevClickListener
implements View.OnClickListener
{
		 TopicPrevClickListener(Page_Topic page_Topic) {
			topic = page_Topic;
		}
	    /**
	     * Steps back to the previous question.
	     */
	    public void onClick(View v)
	    {
	       topic.prevQuestion();
	    }
		final Page_Topic topic;
	}
