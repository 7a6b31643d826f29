/*
 * Shows one outline article, chosen by the classid and title extras, in a WebView. onCreate reads
 * the first dagang row for the class in ID order. When that row's title matches, the content is
 * loaded either as an address or as HTML wrapped by wrapHtml. When the title differs or no row
 * exists, loadState records why, and showLoading shows a spinner and starts
 * DaganginfoFetchRunnable on a new thread. If the database cannot be opened, the activity closes
 * with a message.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

//大纲详情页面
public class Page_Daganginfo extends Activity
{
	int classId = 0;
	int loadState = 0;// 0:found;1:title mismatch;2:no record
	final int msgContentFailed = 0x109;
	final int msgContentLoaded = 0x108;
	AnimationDrawable pbanimation;
	LinearLayout pb;
	String articleTitle, unusedTextA, unusedTextB;
	ListView listView;
	WebView webView;

	@SuppressLint("HandlerLeak")
	Handler handler = new DaganginfoHandler(this);

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_webinfo);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		Bundle extras = getIntent().getExtras();
		// classid goes into the SQL below as an int, and the title is compared with the stored
		// title to decide whether the local row is used.
		classId = extras.getInt("classid");
		articleTitle = extras.getString("title");
		extras.getInt("tag");
		TextView nametxt = (TextView) findViewById(R.id.class_name);      
		nametxt.setText(articleTitle);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// Text autosizing exists from API 19. Older devices use the normal layout.
		if (android.os.Build.VERSION.SDK_INT >= 19)
		{
			webView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else
		{
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		SQLiteDatabase db = AppGlobals.openDatabase(this);
		if (db == null)
		{
			// The message asks the user to open the side menu and run initial setup to recover the
			// data.
			Toast
					.makeText(
							Page_Daganginfo.this,
							"数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！",
							Toast.LENGTH_LONG).show();
			// The return after finish stops onCreate from querying the database or binding the
			// back button.
			finish();
			return;
		}
		Cursor cur = null;
		// Any exception in this block is caught and ignored, so onCreate still closes the database
		// and binds the back button afterwards.
		try
		{
			// 读取内容
			cur = db.rawQuery("select * from dagang where classid=" + classId
					+ " order by ID asc", null);
			// Only the first row is considered. Other rows for the same class are ignored.
			if (cur.moveToFirst())
			{
				String title = cur.getString(cur.getColumnIndex("title"));
				if (title.equals(articleTitle))
				{
					loadState = 0;
					// 设置内容
					String details = cur.getString(cur.getColumnIndex("content"));
					// 内容为链接时直接打开
					if (details.contains("goggeyehttp:"))
					{
						// Content carrying the goggeyehttp: marker is treated as an address: the
						// marker is removed and the rest is loaded directly.
						webView.loadUrl(details.replace("goggeyehttp:", ""));
					} else
					{
						String html;
						// Local asset image paths are rewritten to the remote image folder, so
						// pictures load over the network.
						html = details.replace("file:///android_asset/pic",
								"http://images.example/kuaiji/img_cy_dagang");
						// From API 13 the HTML is loaded as it is, so '+', '#' and '%' stay text.
						// Older versions URL-encode it first, and URLEncoder writes spaces as '+',
						// which the next line turns back.
						if (android.os.Build.VERSION.SDK_INT >= 13)
						{
							html = wrapHtml(html);
							webView.loadDataWithBaseURL(null, html, "text/html",
									"utf-8", null);
						} else
						{
							html = URLEncoder.encode(wrapHtml(html));
							// URLEncoder turns a literal + into %2B, so only encoded spaces are
							// turned back: a+b c becomes a%2Bb+c and then a%2Bb c.
							html = html.replaceAll("\\+", " ");
							webView.loadData(html, "text/html; charset=utf-8",
									"utf-8");
						}
					}
				} else
				{
					// 标题不符，显示等待界面
					loadState = 1;
					showLoading();
				}
			} else
			{
				// 没有记录，显示等待界面
				loadState = 2;
				showLoading();
			}
			if (cur != null)
			{
				cur.close();
			}
		} catch (Exception li)
		{
		}

		if (db != null)
		{
			// The database is closed here on every path through the try block.
			db.close();
		}
		ImageButton back = (ImageButton) this.findViewById(R.id.ImageButton_back);
		back.setOnClickListener(new DaganginfoBackClickListener(Page_Daganginfo.this));
	}

	// Wrap Content
	final String wrapHtml(String html)
	{
		// Adds a viewport that disables zoom, inline styles for paragraphs and .img blocks, and a
		// link to the bundled style.css, then places the article in the body.
		return "<html><head>"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
				+ "<style>"
				+ ".img{"
				+ "text-align:center;"
				+ "font-size:12px;"
				+ "padding-top:15px"
				+ "}"
				+ ".img img"
				+ "{"
				+ "margin-bottom:10px"
				+ "}"
				+ "p"
				+ "{"
				+ "font-size:16px;"
				+ "padding:0 10px 0 10px;"
				+ "line-height:20px;"
				+ "clear:both;"
				+ "text-align:justify;"
				+ "text-justify:inter-ideograph;"
				+ "color:#383838"
				+ "}" + "</style>"
				+ "<link href=\"file:///android_asset/style.css\" "
				+ "rel=\"stylesheet\" type=\"text/css\" /></head><body>"
				+ html + "</body></html>";
	}

	// 展示等待界面
	private void showLoading()
	{
		// The container and the animated view are both made visible before the frame animation
		// starts. The background of the pb view must be an AnimationDrawable, or the cast fails.
		pb = (LinearLayout) findViewById(R.id.progress);
		View pb2 = findViewById(R.id.pb);
		pb2.setVisibility(View.VISIBLE);
		pb.setVisibility(View.VISIBLE);
		pbanimation = (AnimationDrawable) pb2.getBackground();
		pbanimation.start();
		// Each call of showLoading starts the fetch on a new thread, off the UI thread.
		new Thread(new DaganginfoFetchRunnable(Page_Daganginfo.this)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
			this
					.overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
		}
		return false;
	}

	@Override
	public void onPause()
	{

		super.onPause();

		analytics.StatsAgent.onPageEnd("Page_Webinfo");
		analytics.StatsAgent.onPause(this);

	}

	@Override
	protected void onResume()
	{

		super.onResume();

		analytics.StatsAgent.onPageStart("Page_Webinfo");

		analytics.StatsAgent.onResume(this);

	}

}
