/*
 * Built once per popup for a Page_Topic. It keeps both the page and the PopupWindow it was given.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.PopupWindow;

final class ExitPopupCancelClickListener
	implements View.OnClickListener
	{
		ExitPopupCancelClickListener(Page_Topic page_Topic, PopupWindow popup) {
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
