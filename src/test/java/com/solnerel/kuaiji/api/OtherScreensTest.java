/*
 * Robolectric tests that drive the quiz app's secondary screens the way a user would and check
 * what they show against the SQLite question bank. These screens are favourites, intensive
 * practice, the chapter tree, statistics, search, syllabus articles, about, web pages and contact.
 * The helpers at the top open the bank file directly, so a test can seed rows with `sql` before
 * clicking and confirm results with `count` afterwards. Most tests start from `main()` and hop
 * between screens with `next`, and `practice` waits until a launched question pager is ready.
 * Progress counters are faked by writing `donenum_<savetag>` into the `myflag` preferences, where
 * `savetag` is read from the intent that opened the practice.
 */
package com.solnerel.kuaiji.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnerel.recommend.recommend;
import com.solnerel.xlv.XListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class OtherScreensTest extends AppTestBase {

	/**
	 * Opens a new read-write connection to the bank file under `AppGlobals.dataRootPath` on every
	 * call, so callers must close it. `sql` and `count` each close theirs before returning, which
	 * means nothing is left open while the app under test uses the same file.
	 */
	private static SQLiteDatabase db() {
		return SQLiteDatabase.openDatabase(new File(AppGlobals.dataRootPath, AppGlobals.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Runs the statements in order on one connection, so a later statement sees the rows an
	 * earlier one changed.
	 */
	private static void sql(String... statements) {
		SQLiteDatabase d = db();
		for (String s : statements)
			d.execSQL(s);
		d.close();
	}

	/**
	 * Returns column 0 of the first row. The query must yield at least one row, because on an
	 * empty cursor `moveToFirst` returns false and the following `getInt` fails.
	 */
	private static int count(String sql) {
		SQLiteDatabase d = db();
		Cursor c = d.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		d.close();
		return n;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a new row view from the adapter with a null convertView rather than reading the one
	 * on screen. The result therefore reflects the current data and preferences, which lets tests
	 * see progress written after the list was drawn.
	 */
	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private MainActivity main() throws Exception {
		// The bank is installed before the main screen is built, so the screen finds its data when
		// it is created.
		installBank();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** Practice opened by the given screen, once its questions are shown. */
	private static Page_Topic practice(Activity from) throws Exception {
		Page_Topic topic = next(from, Page_Topic.class);
		// `next` returns once the screen has started, but its questions arrive later. Waiting for
		// `viewPager` keeps callers from reading `questions` or `pageCount` too early.
		waitFor(() -> topic.viewPager != null);
		return topic;
	}

	@Test
	public void favourites() throws Exception {
		MainActivity main = main();
		// This seeds four favourites across the three tables: two in `exam`, one in `zhenti` and
		// one in `zhentimoni`. That is why the header expects 4, and why the last row, position 3,
		// opens question 5001 as page 4/4.
		sql("update exam set fav=1 where id in (1003,1008)", "update zhenti set fav=1 where id=4002", "update zhentimoni set fav=1 where id=5001");
		main.findViewById(R.id.Button_fav).performClick();
		Page_Fav3 fav = next(main, Page_Fav3.class);
		waitFor(() -> text(fav, R.id.class_name).equals("共收藏4题"));
		ListView list = (ListView) fav.findViewById(R.id.itemlist);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("会计以货币为主要计量单位。", row(list, 1, R.id.title));
		assertEquals("3", row(list, 2, R.id.num));
		list.performItemClick(list.getChildAt(3), 3, 3);
		Page_Topic topic = practice(fav);
		assertEquals("4/4", text(topic, R.id.pages));
		assertEquals(5001, topic.questions.get(topic.viewPager.getCurrentItem()).getId());

		// Clearing all favourites must both empty the list and reset `fav` in all three tables.
		// The summed subquery checks every table at once.
		fav.findViewById(R.id.delall).performClick();
		idle();
		assertEquals("所有内容已经清空！", text(fav, R.id.class_name));
		assertEquals(0, list.getChildCount());
		assertEquals(0, count("select (select count(*) from exam where fav=1)+(select count(*) from zhenti where fav=1)+(select count(*) from zhentimoni where fav=1)"));
		fav.findViewById(R.id.ImageButton_back).performClick();
		assertTrue(fav.isFinishing());
	}

	@Test
	public void intensivePractice() throws Exception {
		MainActivity main = main();
		// 600 more true/false questions make that group larger than one segment of 500
		sql("with recursive n(v) as (select 1 union all select v+1 from n where v<600) insert into exam (zhangjie, fatherid, mode, question, answer) select 1011, 101, 2, '判断' || v, 1 from n",
				"update qianghua3 set sizes=sizes+600 where classid=1 and chapter=14");
		String bank = " from exam where fatherid in (select classid from class where fatherclassid=1)";
		// Expected sizes are computed from the same subset of the bank the screen uses, namely
		// every class whose parent is 1, so the assertions don't depend on how many questions the
		// installed bank ships with.
		int single = count("select count(*)" + bank + " and mode=1"), truefalse = count("select count(*)" + bank + " and mode=2");
		main.findViewById(R.id.btn_qianghua).performClick();
		Page_Qianghua3 groups = next(main, Page_Qianghua3.class);
		ListView list = (ListView) groups.findViewById(R.id.itemlist);
		assertEquals("强化练习", text(groups, R.id.class_name));
		assertEquals("单项选择题", row(list, 1, R.id.title));
		assertEquals(single + "题", row(list, 1, R.id.chapternums));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(single, practice(groups).pageCount);

		// Because the true/false group holds more than 500 questions, it opens a list of two
		// segments instead of a practice. The second segment holds the remainder. For example, a
		// total of 620 would show "0/120" in row 1.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Page_ShunXuSub segments = next(groups, Page_ShunXuSub.class);
		ListView rows = (ListView) segments.findViewById(R.id.itemlist);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("0/" + (truefalse - 500), row(rows, 1, R.id.chapternums));
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// The started intent is only peeked, not consumed, so its `savetag` can be read here while
		// `practice` still finds the same activity.
		Intent started = shadowOf(segments).peekNextStartedActivity();
		Page_Topic topic = practice(segments);
		assertEquals(truefalse - 500, topic.pageCount);
		// Writing 7 into the progress key for that segment makes a freshly built row read
		// "7/remainder". This shows the count comes from preferences each time a row is rendered.
		app.getSharedPreferences("myflag", 0).edit().putInt("donenum_" + started.getStringExtra("savetag"), 7).commit();
		assertEquals("7/" + (truefalse - 500), row(rows, 1, R.id.chapternums));
		segments.findViewById(R.id.ImageButton_back).performClick();
		groups.findViewById(R.id.ImageButton_back).performClick();
		assertTrue(segments.isFinishing() && groups.isFinishing());
	}

	@Test
	public void chapterTree() throws Exception {
		installBank();
		Page_Zhangjie3 tree = Robolectric.buildActivity(Page_Zhangjie3.class, new Intent(app, Page_Zhangjie3.class)).setup().get();
		ExpandableListView list = (ExpandableListView) tree.findViewById(R.id.itemlist);
		idle();
		// Two top-level groups are expected. Group 0 starts at "0/" plus the `num` stored for
		// class 2111, because no progress has been saved yet.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		View group = list.getChildAt(0);
		assertEquals("0/" + count("select num from class where classid=2111"), ((TextView) group.findViewById(R.id.chapternums)).getText().toString());
		// The second group is clicked before the first, and only after that does the list show
		// four rows: group 0, its children and the next group. Row 1 is then the first child of
		// group 0.
		list.performItemClick(list.getChildAt(1), 1, 1);
		list.performItemClick(group, 0, 0);
		waitFor(() -> list.getChildCount() == 4);
		View child = list.getChildAt(1);
		assertEquals("第一节 资产负债表", ((TextView) child.findViewById(R.id.title)).getText().toString());
		int n = count("select num from class where classid=21111");
		assertEquals("0/" + n, ((TextView) child.findViewById(R.id.chapternums)).getText().toString());
		list.performItemClick(child, 1, 0);
		String savetag = shadowOf(tree).peekNextStartedActivity().getStringExtra("savetag");
		assertEquals(n, practice(tree).pageCount);
		app.getSharedPreferences("myflag", 0).edit().putInt("donenum_" + savetag, n).commit();
		// A child view is rebuilt straight from the adapter after saving progress equal to `n`, so
		// the row must now read "n/n".
		View fresh = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
		assertEquals(n + "/" + n, ((TextView) fresh.findViewById(R.id.chapternums)).getText().toString());
		// The `doques` button on a group practises every question whose fatherid is that group's
		// class, not just one child's share.
		group.findViewById(R.id.doques).performClick();
		assertEquals(count("select count(*) from exam where fatherid=2111"), practice(tree).pageCount);
		list.getChildAt(3).findViewById(R.id.doques).performClick();
		assertEquals(count("select num from class where classid=2112"), practice(tree).pageCount);
		tree.findViewById(R.id.ImageButton_back).performClick();
		assertTrue(tree.isFinishing());
	}

	@Test
	public void statistics() throws Exception {
		MainActivity main = main();
		// Five answers are set: three equal to the right answer and two off by one. The chart is
		// expected to count only four of them as done, with 3 right and 1 wrong, which gives 75%
		// and 25%.
		sql("update exam set myanswer=answer where id in (1001,1002,1008)", "update exam set myanswer=answer+1 where id in (1003,2001)");
		int total = count("select count(*) from exam where fatherid in (select classid from class where fatherclassid=1)");
		main.findViewById(R.id.tongji).performClick();
		Page_Chart3 chart = next(main, Page_Chart3.class);
		waitFor(() -> chart.pieChart.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, chart.pb.getVisibility());
		assertEquals("4", text(chart, R.id.practice_done_count));
		assertEquals("3", text(chart, R.id.practice_right_count));
		assertEquals("1", text(chart, R.id.practice_error_count));
		// The done rate uses integer division of 400 by the bank size. For example, a total of 50
		// gives "8%", and 30 gives "13%" rather than 13.3.
		assertEquals(400 / total + "%", text(chart, R.id.practice_done_rate));
		assertEquals("75%", text(chart, R.id.practice_right_rate));
		assertEquals("25%", text(chart, R.id.practice_error_rate));
	}

	@Test
	public void search() throws Exception {
		MainActivity main = main();
		// This adds 150 rows whose explanation contains the search word. It shows the first page
		// holding 100 items and the second page bringing the total to 150.
		sql("with recursive n(v) as (select 1 union all select v+1 from n where v<150) insert into exam (zhangjie, fatherid, mode, question, answer, explan) select 1011, 101, 2, '盘点' || v, 1, '存货盘点' || v from n");
		((EditText) main.findViewById(R.id.text)).setText("存货");
		main.findViewById(R.id.Button_search).performClick();
		Page_Search search = next(main, Page_Search.class);
		assertEquals("搜索：存货", text(search, R.id.class_name));
		waitFor(() -> search.items.size() == 100);
		XListView list = (XListView) search.findViewById(R.id.itemlist);
		scrollToEnd(list);
		waitFor(() -> search.items.size() == 150);
		// List positions run one ahead of `items`, so position 150 is the 150th item, "盘点150". In
		// the same way, clicking position 2 later opens `items.get(1)`.
		assertEquals("盘点150", row(list, 150, R.id.title));
		scrollToEnd(list);
		// A second scroll past the end triggers another load that finds nothing. That load is
		// reported by the toast, not by a change in size.
		waitFor(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast()));
		list.setSelection(0);
		idle();
		// Dragging down from the top pulls to refresh, which reloads only the first page. `items`
		// therefore drops back to 100.
		drag(list, 300);
		waitFor(() -> search.items.size() == 100);
		idle();
		list.performItemClick(list.getChildAt(2), 2, 2);
		Page_Topic topic = practice(search);
		assertEquals(search.items.get(1).getId(), topic.questions.get(topic.viewPager.getCurrentItem()).getId());
		search.findViewById(R.id.ImageButton_back).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void searchRefreshesAgainAfterARefreshThatFoundNothing() throws Exception {
		MainActivity main = main();
		((EditText) main.findViewById(R.id.text)).setText("没有这个词");
		main.findViewById(R.id.Button_search).performClick();
		Page_Search search = next(main, Page_Search.class);
		waitFor(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast()));
		XListView list = (XListView) search.findViewById(R.id.itemlist);
		// The toast is reset before each drag so that the previous toast can't satisfy the wait.
		// The loop passes only if every pull-to-refresh runs again after an empty result.
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			drag(list, 300);
			waitFor(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	/** A finger drag over the list by dy pixels (down is positive). */
	private static void drag(ListView list, int dy) {
		// The gesture is pressed at (100, 200), then moved in ten steps of dy/10 pixels 50 ms
		// apart, then released at 600 ms. With dy = -200 each step moves 20 pixels up, ending at y
		// = 0. Spacing the events in time makes the list treat them as a real drag.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		for (int i = 1; i <= 10; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
		idle();
	}

	private static void scrollToEnd(ListView list) {
		// Keeps dragging upward until the last adapter position is visible. For `XListView` this
		// includes its extra rows, so reaching `end` also brings its load-more trigger into view.
		int end = list.getCount() - 1;
		while (list.getLastVisiblePosition() < end)
			drag(list, -200);
	}

	@Test
	public void syllabusArticle() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.btn4).performClick();
		idle();
		DagangListFragment tab = (DagangListFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		waitFor(() -> tab.items.size() > 0);
		idle();
		// The first click opens a category in the syllabus tab. The list must then grow past two
		// rows before the article row at position 1 exists to be clicked.
		tab.listView.performItemClick(tab.listView.getChildAt(0), 0, 0);
		waitFor(() -> tab.listView.getChildCount() > 2);
		tab.listView.performItemClick(tab.listView.getChildAt(1), 1, 0);
		Page_Daganginfo article = next(main, Page_Daganginfo.class);
		assertEquals("一、会计的概念与目标", text(article, R.id.class_name));
		WebView web = (WebView) article.findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("会计是以货币为主要计量单位"));
		assertEquals(View.GONE, article.findViewById(R.id.progress).getVisibility());
		// Opening the article must also store it in `dagang` under its classid and title.
		assertEquals(1, count("select count(*) from dagang where classid=70011 and title='一、会计的概念与目标' and content like '%会计是以货币为主要计量单位%'"));
		article.findViewById(R.id.ImageButton_back).performClick();
		assertTrue(article.isFinishing());

		tab.listView.performItemClick(tab.listView.getChildAt(1), 1, 0);
		Page_Daganginfo again = next(main, Page_Daganginfo.class);
		assertTrue(shadowOf((WebView) again.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("会计是以货币为主要计量单位"));
		// A single server hit across both openings shows that the second one was served from the
		// stored row, not downloaded again.
		assertEquals(1, StubServer.hits("api/DagangInfo"));
	}

	@Test
	public void syllabusArticleKeepsItsPlusSignsDownloadedAndStored() throws Exception {
		installBank();
		Intent intent = new Intent(app, Page_Daganginfo.class).putExtra("classid", 70021).putExtra("title", "一、会计要素");
		WebView web = (WebView) Robolectric.buildActivity(Page_Daganginfo.class, intent).setup().get().findViewById(R.id.webView);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// The expected content contains plus signs. It must keep them both when shown after
		// download and when read back from storage by the second screen.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("资产=负债+所有者权益+(收入-费用)"));
		WebView stored = (WebView) Robolectric.buildActivity(Page_Daganginfo.class, intent).setup().get().findViewById(R.id.webView);
		// This is checked right after setup without waiting, so the stored copy is expected to be
		// shown during creation.
		assertTrue(shadowOf(stored).getLastLoadDataWithBaseURL().data.contains("资产=负债+所有者权益+(收入-费用)"));
	}

	@Test
	public void about() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.btn_about).performClick();
		PageAbout about = next(main, PageAbout.class);
		String sn = AppGlobals.getDeviceId2(about);
		assertEquals("软件版本：1.0", text(about, R.id.txt_ver));
		assertEquals("SN: " + sn, text(about, R.id.txt_sn));
		assertEquals(AppGlobals.supportQq, text(about, R.id.btn_qq));
		about.findViewById(R.id.btn_copysn).performClick();
		// Copying the serial number must put exactly the value from `getDeviceId2` on the
		// clipboard and confirm it with a toast.
		assertEquals(sn, ((ClipboardManager) about.getSystemService(Activity.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制SN到剪贴板。", ShadowToast.getTextOfLatestToast());
		about.findViewById(R.id.btn_yinsi).performClick();
		Page_WebDis web = next(about, Page_WebDis.class);
		assertEquals("隐私及免责", text(web, R.id.txt_name));
		assertEquals("http://app.example/data/copyright/yinsi2.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		about.findViewById(R.id.btn_recommend).performClick();
		next(about, recommend.class);
		about.findViewById(R.id.ImageButton_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void webPageAndContact() throws Exception {
		Intent intent = new Intent(app, Page_WebDis.class).putExtra("url", "http://app.example/data/copyright/yinsi2.html").putExtra("name", "隐私及免责");
		Page_WebDis page = Robolectric.buildActivity(Page_WebDis.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView);
		assertEquals("隐私及免责", text(page, R.id.txt_name));
		assertEquals("http://app.example/data/copyright/yinsi2.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// Robolectric doesn't really load pages, so the page-finished callback is called by hand
		// to check that it hides the loading bar.
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://app.example/data/copyright/yinsi2.html");
		assertEquals(View.GONE, page.findViewById(R.id.loading_progressBar).getVisibility());
		boolean[] confirmed = new boolean[1];
		// The receiver flips `confirmed` only when the JavaScript alert's result is completed.
		// This is how the test proves that pressing OK in the dialog reports back to the page.
		JsResult result = new JsResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult r) {
				confirmed[0] = true;
			}
		});
		// Returning true means the page's alert is handled by the app, which then shows it as an
		// `AlertDialog`.
		assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "http://app.example/", "提交成功", result));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提交成功", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(confirmed[0]);
		page.findViewById(R.id.ImageButton_back).performClick();
		assertTrue(page.isFinishing());

		PageContact contact = Robolectric.buildActivity(PageContact.class, new Intent(app, PageContact.class)).setup().get();
		contact.findViewById(R.id.ImageButton_back).performClick();
		assertTrue(contact.isFinishing());
	}

	@Test
	public void screensWithoutTheBankShowTheRepairHintAndClose() throws Exception {
		// `installBank` is never called here, so each screen opens without the bank. The extras
		// match what those screens are given elsewhere.
		Intent[] intents = { new Intent(app, Page_Fav3.class).putExtra("mode", 5), new Intent(app, Page_Qianghua3.class),
				new Intent(app, Page_Zhangjie3.class), new Intent(app, Page_Chart3.class),
				new Intent(app, Page_Search.class).putExtra("key", "会计").putExtra("fatherclass", 1),
				new Intent(app, Page_Daganginfo.class).putExtra("classid", 70011).putExtra("title", "一、会计的概念与目标") };
		for (Intent intent : intents) {
			// The toast is cleared for each screen so that one screen's repair hint can't pass the
			// check for the next.
			ShadowToast.reset();
			@SuppressWarnings("unchecked")
			Activity page = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
			waitFor(() -> page.isFinishing() && "数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void searchBoxesOfTheTabsSearchTheirOwnPart() throws Exception {
		MainActivity main = main();
		int[] tabs = { R.id.btn2, R.id.btn3 };
		String[] tables = { "zhenti", "zhentimoni" };
		for (int i = 0; i < 2; i++) {
			// Tabs `btn2` and `btn3` scope the search box to `zhenti` and `zhentimoni`. The search
			// must report that table as its `subject` and find exactly its matches.
			main.findViewById(tabs[i]).performClick();
			idle();
			((EditText) main.findViewById(R.id.text)).setText("账户");
			main.findViewById(R.id.Button_search).performClick();
			Page_Search search = next(main, Page_Search.class);
			int hits = count("select count(*) from " + tables[i] + " where explan like '%账户%'");
			// This guards against the size check passing trivially, which would happen if the
			// table had no match and `items` stayed empty.
			assertTrue(hits > 0);
			waitFor(() -> search.items.size() == hits);
			assertEquals(tables[i], search.subject);
		}
	}

	@Test
	public void syllabusArticleSurvivesANetworkErrorAndRefreshesAStaleCopy() throws Exception {
		installBank();
		// With the server stopped, the article screen must report a network error, hide its
		// progress bar and store nothing.
		StubServer.stop();
		Intent intent = new Intent(app, Page_Daganginfo.class).putExtra("classid", 70011).putExtra("title", "一、会计的概念与目标");
		Page_Daganginfo article = Robolectric.buildActivity(Page_Daganginfo.class, intent).setup().get();
		waitFor(() -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, article.findViewById(R.id.progress).getVisibility());
		assertEquals(0, count("select count(*) from dagang"));

		StubServer.start();
		// A stored row with a different title and content is added before reopening. The download
		// must overwrite it in place, so the table still holds one row afterwards.
		sql("insert into dagang (classid, title, content) values (70011, '旧标题', '<p>旧内容</p>')");
		Robolectric.buildActivity(Page_Daganginfo.class, intent).setup();
		waitFor(() -> count("select count(*) from dagang where title='一、会计的概念与目标' and content like '%会计是以货币为主要计量单位%'") == 1);
		assertEquals(1, count("select count(*) from dagang"));
	}

	@Test
	public void favouritesUnstarredInPracticeLeaveTheListOnReturn() throws Exception {
		installBank();
		sql("update exam set fav=1 where id in (1003,1008,1009)");
		ActivityController<Page_Fav3> controller = Robolectric.buildActivity(Page_Fav3.class, new Intent(app, Page_Fav3.class).putExtra("mode", 5)).setup();
		Page_Fav3 fav = controller.get();
		waitFor(() -> fav.listView != null);
		idle();
		fav.listView.performItemClick(fav.listView.getChildAt(0), 0, 0);
		// Pausing the list stands in for leaving it when the practice screen opens, so that
		// `resume` later runs the same path as coming back.
		controller.pause();
		Page_Topic topic = practice(fav);
		// The first favourite, id 1003, is unstarred while practising. On return, the list has to
		// reload from the bank to show 2.
		topic.findViewById(R.id.btn_fav).performClick();
		assertEquals("已经取消收藏！", ShadowToast.getTextOfLatestToast());
		controller.resume();
		waitFor(() -> text(fav, R.id.class_name).equals("共收藏2题"));
		assertEquals(2, fav.listView.getChildCount());
		fav.listView.performItemClick(fav.listView.getChildAt(1), 1, 1);
		Page_Topic again = practice(fav);
		// With 1003 gone, position 1 now holds 1009, the last of the seeded favourites.
		assertEquals(1009, again.questions.get(again.viewPager.getCurrentItem()).getId());
	}
}
