package com.solnerel.kuaiji.api;

import android.view.View;

final class ReloadClickListener
implements View.OnClickListener
{
		 ReloadClickListener(Page_Topic page_Topic) {
			topic = page_Topic;
		}
	    /**
	     * Steps back to the previous question. Nothing is reloaded here.
	     */
	    public void onClick(View v)
	    {
	       topic.prevQuestion();
	    }
		final Page_Topic topic;
	}
