/*
 * Applies SearchQueryTask results to Page_Search on the handler's thread. Message 0 replaces the
 * item list, 1 appends to it, and 10 shows a no-more-data toast. Every case stops the refresh
 * indicator and sets loadFinished.
 */
package com.solnerel.kuaiji.api;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import com.solnerel.data.Question;

class SearchResultHandler extends Handler {
	final Page_Search page;
	
	SearchResultHandler(Page_Search page0) {
		this.page = page0;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			page.stopRefreshing();
			page.showToast("没有更多数据！");
			page.loadFinished = true;
			break;

		case 0:
			page.stopRefreshing();
			if (msg.obj != null) {
				page.items.clear();
				page.items.addAll((List<Question>) msg.obj);
				page.adapter.notifyDataSetChanged();
			}
			page.loadFinished = true;
			break;
		case 1:
			page.stopRefreshing();
			if (msg.obj != null) {
				page.items.addAll((List<Question>) msg.obj);
				((List<Question>) msg.obj).clear();
				page.adapter.notifyDataSetChanged();
			}
			page.loadFinished = true;
			break;
		}
	}
}
