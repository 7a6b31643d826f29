/*
 * Shows the chapter list for the current question bank. onCreate reads the qianghua3 rows for
 * AppGlobals.questionBank with a nonzero size, ordered by chapter, into Question objects. It then
 * closes the database and hands the list to a QianghuaAdapter. Item clicks and the back button go
 * to listeners that receive this activity, and the back key finishes with a slide transition.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import analytics.StatsAgent;
import com.solnerel.data.Question;

public class Page_Qianghua3 extends Activity {
	String titleText;
	String subtitle;
	int selectedIndex;
	List<Question> chapters;
	ListView itemList;
	private SQLiteDatabase database;
	QianghuaAdapter adapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_qianghua);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏幕
        getPreferences(MODE_PRIVATE);
        TextView textTitle = (TextView) findViewById(R.id.class_name);
        textTitle.setText("强化练习");

		database = AppGlobals.openDatabase(this);
		// When the database cannot be opened, a toast points the user to data recovery and the
		// activity finishes without building the list.
		if (database == null) {
			Toast.makeText(this,
					"数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！",
					Toast.LENGTH_LONG).show();
			finish();
		} else {
			// 其它情况
			chapters = new ArrayList<Question>();

			String sql;
			Cursor cursor = null;
			try {
				// Rows with sizes 0 are excluded, so chapters without questions never appear.
				sql = "select * from qianghua3 where classid="
                    + AppGlobals.questionBank + " and sizes<>0 order by chapter asc";

				cursor = database.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					do {
						Question data = new Question();
						data.setTitle(cursor.getString(cursor
								.getColumnIndex("title")));
						data.setChapter(cursor.getInt(cursor
								.getColumnIndex("chapter")));
						data.setCount(cursor.getInt(cursor
								.getColumnIndex("sizes")));
						chapters.add(data);
					} while (cursor.moveToNext());

				}
			} finally {
				if (cursor != null)
					try {
						cursor.close();
					} catch (Exception ex2) {
					}
			}

			// The database is closed as soon as the rows are copied. From here on, the list and
			// adapter work only on the in-memory chapters.
			if (database != null) {
				database.close();
				database = null;
			}

			// An empty result replaces the title with a not-found notice, but the empty list is
			// still attached below.
			if (chapters.size() == 0) {
                textTitle.setText("未找到相关内容！");
			}

			itemList = (ListView) findViewById(R.id.itemlist);
			itemList.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除色彩

			// 防止重复 adapter
			if (adapter == null) {
				// If the constructor throws, adapter stays null and setAdapter(null) leaves the
				// list empty.
				try {
					adapter = new QianghuaAdapter(this, chapters);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			itemList.setAdapter(adapter);
			// The field is cleared after use, so the adapter stays reachable only through the list
			// view.
			adapter = null;
			itemList.setOnItemClickListener(new Qianghua3ItemClickListener(this));
			// 返回上一级菜单
            ((ImageButton) findViewById(R.id.ImageButton_back))
                    .setOnClickListener(new Qianghua3CloseClickListener(this));
		}
	}

	public void showToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish is followed by overridePendingTransition so the page leaves with a slide.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {

			// 销毁当前页面
			this.finish();

			// 上一级页面
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
        }

		// Always returns false, including after finishing.
		return false;
    }
	
	@Override
	public void onPause() {
		super.onPause();
        StatsAgent.onPageEnd("Page_Qianghua3");
        StatsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        StatsAgent.onPageStart("Page_Qianghua3");
        StatsAgent.onResume(this);
	}
}
