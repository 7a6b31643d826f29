/*
 * Handles the results of DaganginfoFetchRunnable for the page. On failure it stops the loading
 * animation and shows the error text. On success it turns the raw reply into HTML or a URL for the
 * page's WebView. It also stores the text in the local "dagang" table, inserting or updating
 * according to daganginfo.loadState.
 */
package com.solnerel.kuaiji.api;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.net.URLEncoder;

class DaganginfoHandler extends Handler {
    final Page_Daganginfo daganginfo;

    DaganginfoHandler(Page_Daganginfo daganginfo) {
        this.daganginfo = daganginfo;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleMessage(Message msg) {
        // If the current thread is interrupted, no case runs, but super.handleMessage is still
        // called.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 265:
                    daganginfo.pbanimation.stop();
                    daganginfo.pb.setVisibility(View.GONE);
                    Toast.makeText(daganginfo, (String) msg.obj,
                            Toast.LENGTH_LONG).show();

                    break;

                case 264:
                    daganginfo.pbanimation.stop();
                    daganginfo.pb.setVisibility(View.GONE);
                    String str = (String) msg.obj;
                    // Replies shorter than 2 characters are dropped once the progress bar is
                    // hidden, so nothing is shown or saved. This check also keeps the two
                    // substring calls below in range.
                    if (str.length() < 2) break;
                    // The first and last characters are cut off and the escape sequences undone.
                    // For example, "a\"b\\c\r\n" in quotes becomes a\"b\\c\r\n, then a\"b\\c, and
                    // finally a"b\c.
                    str = str.substring(1);
                    str = str.substring(0, str.length() - 1);
                    // The literal two-character sequences \r and \n are deleted, not turned into
                    // line breaks. The double-backslash collapse runs last.
                    str = str.replace("\\r\\n", "");
                    str = str.replace("\\r", "");
                    str = str.replace("\\n", "");
                    str = str.replace("\\\"", "\"");
                    str = str.replace("\\'", "'");
                    str = str.replace("\\\\", "\\");

                    // When the text holds the marker "goggeyehttp:", every occurrence of it is
                    // removed and the remainder is loaded as a URL instead of as HTML.
                    if (str.contains("goggeyehttp:")) {
                        String murl = str.replace("goggeyehttp:", "");
                        daganginfo.webView.loadUrl(murl);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {//13以上
                            String html = daganginfo.wrapHtml(str);
                            daganginfo.webView.loadDataWithBaseURL(null, html, "text/html",
                                    "utf-8", null);
                        } else {
                            String html = daganginfo.wrapHtml(str);
                            // On API levels below 13 the HTML goes through loadData as URL-encoded
                            // text. URLEncoder writes spaces as "+", so those are replaced with
                            // plain spaces first.
                            html = URLEncoder.encode(html);
                            html = html.replaceAll("\\+", " ");
                            daganginfo.webView.loadData(html, "text/html; charset=utf-8", "utf-8");
                        }
                    }

                    //保存本地数据
                    SQLiteDatabase myData = AppGlobals.openDatabase(daganginfo);
                    // A loadState of 1 updates the row for this classid and 2 inserts a new row.
                    // Any other value writes nothing, and the database is closed either way. The
                    // stored text is the unescaped str, not the wrapped HTML. In the URL case it
                    // still contains the marker.
                    if (myData != null) {
                        //loadState为1时更新记录，为2时插入新记录
                        if (daganginfo.loadState == 1) {
                            ContentValues mycv = new ContentValues();
                            mycv.put("content", str);
                            mycv.put("title", daganginfo.articleTitle);
                            myData.update("dagang", mycv, "classid=" + daganginfo.classId, null);
                        }
                        else if (daganginfo.loadState == 2) {
                            ContentValues ibookvalues = new ContentValues();
                            ibookvalues.put("content", str);
                            ibookvalues.put("title", daganginfo.articleTitle);
                            ibookvalues.put("classid", Integer.valueOf(daganginfo.classId));
                            myData.insert("dagang", null, ibookvalues);

                        }
                        if (myData != null) {
                            myData.close();
                        }

                    }

                    break;
                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
