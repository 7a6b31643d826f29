package com.solnerel.kuaiji.api;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

class FavMessageHandler extends Handler {
	final Page_Fav3 page;
	FavMessageHandler(Page_Fav3 page) { this.page = page; }
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// FavLoadRunnable posts 262 once favList is filled, so the views are updated here on
			// the handler's thread.
			case 262: {
				page.classNameView.setText("共收藏" + page.favList.size() + "题");
				page.listView = (ListView) page.findViewById(R.id.itemlist);
				// The adapter is built once and reused. If construction throws, favAdapter stays
				// null and a null adapter is set.
				if (page.favAdapter == null) {
					try {
						page.favAdapter = new FavAdapter(page, page.favList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				page.listView.setAdapter(page.favAdapter);
				page.listView.setOnItemClickListener(new FavItemClickListener(this));
			} break;
		}
	}
}
