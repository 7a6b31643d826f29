/*
 * Fills page.favList with every fav=1 question from three tables, in table order and by ascending
 * id within each table, then posts msgFavLoaded to the page handler.
 */
package com.solnerel.kuaiji.api;

import android.database.Cursor;
import android.os.Message;

import com.solnerel.data.Question;

class FavLoadRunnable implements Runnable {
	final Page_Fav3 page;
	FavLoadRunnable(Page_Fav3 page) { this.page = page; }
	@Override
	public void run() {
		String[] tabNames = new String[]{"exam", "zhenti", "zhentimoni"};
		Cursor cur = null;
		for (int idx = 0; idx < tabNames.length; idx++) {
			// Each table has its own try, so a failing query is swallowed and the remaining tables
			// still load.
			try {
				cur = page.database.rawQuery("select * from " + tabNames[idx] + " where fav=1 " + " order by id asc", null);
				if (cur.moveToFirst()) {
					do {
						Question q = new Question();
						q.setTitle(cur.getString(cur.getColumnIndex("question")));
						q.setId(cur.getInt(cur.getColumnIndex("id")));
						// Keeping the table name lets later updates, such as ClearFavListener's,
						// find the right row.
						q.setTableName(tabNames[idx]);
						page.favList.add(q);
					} while (cur.moveToNext());
				}
			} catch(Exception ex1) { } finally {
				if (cur != null) {
					try {
						cur.close();
					} catch(Exception ex1) { }
				}
			}
		}
		Message msg = new Message();
		msg.what = page.msgFavLoaded;
		// msgFavLoaded is posted after 50 ms even if every query failed, so the view always gets refreshed.
		page.handler.sendMessageDelayed(msg, 50);
	}
}
