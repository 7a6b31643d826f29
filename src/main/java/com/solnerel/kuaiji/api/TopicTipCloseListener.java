/*
 * Click handler that dismisses the PopupWindow it was built with, so each instance closes exactly
 * the popup passed to its constructor.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

final class TopicTipCloseListener
implements View.OnClickListener
{
		 TopicTipCloseListener(Page_Topic page_Topic, PopupWindow popup) {
			this.topic = page_Topic;
			this.popup = popup;
		}
	    /**
	     * Only closes the popup. The stored page is not used here.
	     */
	    public void onClick(View v) { 
	    	this.popup.dismiss();
	    }
		final Page_Topic topic;
		private final PopupWindow popup;
}
