/*
 * Counts the questions in the current question bank on a background thread and reports back to the
 * chart page. run first collects the class ids whose fatherclassid equals AppGlobals.questionBank
 * and builds an "in" filter from them. It then counts all, wrong and right exam rows under that
 * filter and adds them into the chart's counters. Once the database is closed, it posts
 * chart.msgDataLoaded to the chart handler, which displays the results.
 */
package com.solnerel.kuaiji.api;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.widget.Toast;

class ChartStatsLoader implements Runnable {
    final Page_Chart3 chart;

    ChartStatsLoader(Page_Chart3 chart) {
        this.chart = chart;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        // This default filter matches only fatherid -1. It stays in use when the class query
        // returns no rows or throws.
        String classidStr = "fatherid in(-1) ";
        SQLiteDatabase database = AppGlobals.openDatabase(chart);
        if (database == null) {
            // If the database cannot be opened, a toast is shown on the UI thread and the page
            // finishes without any message being posted.
            chart.runOnUiThread(new Runnable() { public void run() { Toast.makeText(chart, "数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！",
                    Toast.LENGTH_LONG).show(); } });
            chart.finish();
            return;
        }
        try {
            cursor = database.rawQuery(
                    "select * from class where fatherclassid ="
                            + AppGlobals.questionBank + " order by ID asc", null);
            if (cursor.moveToFirst()) {
                // The -1 entry always comes first. For classes 5 and 7, for example, the loop
                // yields "fatherid in(-1,5,7) ".
                classidStr = "fatherid in(-1";
                do {
                    int parentId = cursor
                            .getInt(cursor.getColumnIndex("classid"));
                    classidStr += "," + parentId;
                } while (cursor.moveToNext());
                classidStr += ") ";
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        // This block has no catch: a failing query leaves run once the finally has closed the
        // cursor and database, and no message is posted.
        try {
            cursor = database.rawQuery("select * from exam where " + classidStr,
                    null);
            // The counts are added to the page fields, not assigned, so each count starts from the
            // value the field already holds.
            chart.totalCount += cursor.getCount();
            cursor.close();

            // Rows whose myanswer is -1 fall into neither the wrong nor the right count. They
            // therefore end up in the unanswered figure the handler derives.
            cursor = database.rawQuery("select * from exam where " + classidStr
                    + " and  answer<>myanswer AND  myanswer<>-1", null);
            chart.wrongCount += cursor.getCount();
            cursor.close();

            cursor = database.rawQuery("select * from exam where " + classidStr
                    + " and  answer=myanswer AND  myanswer<>-1", null);
            chart.correctCount += cursor.getCount();

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }

            if (database != null) {
                database.close();
            }
        }
        Message msg = new Message();
        msg.what = chart.msgDataLoaded;
        // The message goes out 50 ms later, after the database has been closed.
        chart.handler.sendMessageDelayed(msg, 50);
    }
}
