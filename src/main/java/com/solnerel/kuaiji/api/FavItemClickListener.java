/*
 * Opens Page_Topic in mode 7 with the favourites title, passing the clicked position as page.
 */
package com.solnerel.kuaiji.api;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class FavItemClickListener implements AdapterView.OnItemClickListener {
	final FavMessageHandler handler;
	FavItemClickListener(FavMessageHandler handler) { this.handler = handler; }
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		intent.setClass(handler.page, Page_Topic.class);
		Bundle bundle = new Bundle(); 
		bundle.putInt("mode", 7);
		bundle.putString("name", "收藏题目");
		// The position works as an index into favList because the adapter is built from that list.
		bundle.putInt("page", arg2);
		intent.putExtras(bundle);
		handler.page.startActivity(intent);
		handler.page.overridePendingTransition(R.anim.popup_enter_right, R.anim.popup_exit_left);
	}
}
