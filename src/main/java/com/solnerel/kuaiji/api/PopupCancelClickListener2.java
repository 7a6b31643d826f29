package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

final class PopupCancelClickListener2
	implements View.OnClickListener
	{
		PopupCancelClickListener2(Page_Topic page_Topic, PopupWindow popup) {
				this.topic = page_Topic;
				this.popup = popup;
			}
	
		/**
		 * Cancel only closes the popup and leaves the page unchanged.
		 */
		public void onClick(View v) {
			popup.dismiss();
		}
		final Page_Topic topic;
		private final PopupWindow popup;
}
