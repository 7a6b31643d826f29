/*
 * Jumps the question pager to an entry chosen from a popup list. The popup is closed first, then
 * the clicked position is used as the page index.
 */
package com.solnerel.kuaiji.api;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

final class PopupItemSelectListener
	implements AdapterView.OnItemClickListener
	{
			PopupItemSelectListener(Page_Topic page_Topic, PopupWindow popup) {
				this.topic = page_Topic;
				this.popup = popup;
			}
		    @Override 
		    public void onItemClick(AdapterView<?> parent, View v, int position, long i)
		    {
		        popup.dismiss();
		        // Position 0 is the first page, so the list order must match the page order.
		        topic.viewPager.setCurrentItem(position);
		        
		    }
			final Page_Topic topic;
			private final PopupWindow popup;
		}
