/*
 * Loads one page of Page_Search results off the main thread. It selects rows of the page's subject
 * table whose explan column contains the key, orders them by id, and uses the page's size and
 * current page number as limit and offset. Results go to page.handler as message 1 (append) when
 * mode is 1, otherwise as 0 (replace). An empty or failed query sends 10.
 */
package com.solnerel.kuaiji.api;

import android.database.Cursor;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import com.solnerel.data.Question;

class SearchQueryTask implements Runnable {
	final Page_Search page;
	
	SearchQueryTask(Page_Search page0, int mode) {
		this.page = page0;
		this.mode = mode;
	}

	private final int mode;

	public void run() {
		Cursor cursor = null;
		List<Question> nowitems = new ArrayList<Question>();
		try {
			// The table name and paging numbers are joined into the text and only the key is
			// bound. For example, pageSize 20 and page 2 give limit 20 offset 40.
			String sql = "select * from " + page.subject
					+ " where explan like ? order by id asc limit " + page.pageSize + " offset "
					+ (page.page * page.pageSize);
			cursor = page.database.rawQuery(sql, new String[] { "%" + page.key + "%" });
		
			if (cursor.moveToFirst()) {
				do {
					// 遍历出表里的每一行数据
					Question question = new Question();
					question.setTitle(cursor.getString(cursor.getColumnIndex("question")));
					question.setId(cursor.getInt(cursor.getColumnIndex("id")));
					nowitems.add(question);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
		}finally{
			try {
				if(cursor!=null) cursor.close();
			} catch (Exception e) {}
		}
		
		if (nowitems.size() > 0) {
			if (mode == 1) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = nowitems;
				page.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = nowitems;
				page.handler.sendMessage(msg);
			}

		} else {
			page.handler.sendMessage(page.handler.obtainMessage(10, null));
		}

	}
}
