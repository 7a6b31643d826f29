/*
 * Sends message 1 to the index handler, the same step that is taken once the two startup signals
 * pair up.
 */
package com.solnerel.kuaiji.api;

import android.os.Message;
import android.view.View;

class IndexStartListener implements View.OnClickListener {
	final Page_Index page;
	IndexStartListener(Page_Index page) { this.page = page; }
	@Override
	public void onClick(View arg0) {
		Message msg = new Message();
		msg.what = 1;
		page.indexHandler.sendMessage(msg);
	}
}
