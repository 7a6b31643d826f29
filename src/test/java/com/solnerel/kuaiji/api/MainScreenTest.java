/*
 * These Robolectric tests cover the app's start and main screens. They exercise the splash
 * Page_Index and its version checks against StubServer, the PageIntroduce pages, MainActivity's
 * tabs and side menus, and its settings rows. Helpers read the latest dialog, popup, toast or
 * started intent that Robolectric recorded, so each check must follow the tap that produced it.
 * until polls for worker threads without running the main looper, while idle and waitFor come from
 * AppTestBase. exits traps System.exit so a quitting path can be asserted without ending the JVM.
 */
package com.solnerel.kuaiji.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnerel.bbs.Page_Login;
import com.solnerel.pay.PayActivity;
import com.solnerel.pay.Page_GetVIP;
import com.solnerel.share.Page_Share;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class MainScreenTest extends AppTestBase {

	@Before
	public void resetAreas() {
		// These fields are static and keep their values across tests in one JVM, so each test
		// starts from -1 and dagang version 0.
		SubjectFragment.selectedAreaId = ClassListFragment.areaId = -1;
		AppGlobals.dagangVersion = 0;
	}

	// the intro pages of a first start
	@Test
	public void introFollowsSwipesAndBackAndItsButtonOpensMainScreen() throws Exception {
		PageIntroduce intro = Robolectric.buildActivity(PageIntroduce.class, new Intent().putExtra("pagein", 0)).setup().get();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.vPager);
		// One swipe moves to page 1, where indicator r2 shows og and r1 shows ow.
		swipe(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.og, drawable(intro, R.id.r2));
		assertEquals(R.drawable.ow, drawable(intro, R.id.r1));
		// Back steps to the previous page rather than leaving the intro.
		back(intro);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.drawable.og, drawable(intro, R.id.r1));
		// Three swipes from page 0 reach the fourth page, whose indicator is r4.
		swipe(pager);
		swipe(pager);
		swipe(pager);
		assertEquals(R.drawable.og, drawable(intro, R.id.r4));
		intro.findViewById(R.id.kaishi).performClick();
		next(intro, MainActivity.class);
		assertTrue(intro.isFinishing());

		// Back on the first intro page asks to quit. Confirming calls System.exit(0) and starts
		// nothing.
		PageIntroduce quit = Robolectric.buildActivity(PageIntroduce.class, new Intent().putExtra("pagein", 0)).setup().get();
		back(quit);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请确认是否完全退出程序！", shadowOf(d).getMessage());
		assertTrue(exits(() -> click(AlertDialog.BUTTON_POSITIVE)));
		assertTrue(quit.isFinishing());
		assertNull(shadowOf(quit).getNextStartedActivity());
	}

	// the app-update offer
	@Test
	public void upgradeOfferDownloadsOrOpensMarketOrGoesOn() throws Exception {
		// Server version 2 is above the installed 1.0 shown in the message, so the upgrade dialog
		// is offered.
		StubServer.setInfo("version", "2");
		StubServer.setInfo("versionname", "2.0");
		Page_Index splash = offer("升级提示");
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains("[当前版本]：1.0\n[新的版本]：2.0\n[软件更新说明]：\n1.新增会计电算化题库\r\n2.修复部分已知问题"));
		assertEquals(View.VISIBLE, splash.findViewById(R.id.enter).getVisibility());
		// The positive button downloads with a progress popup. The check fails, so a toast
		// appears, the bar is at 100, the popup closes and nothing starts. The server saw one
		// download, and the last .apk listed holds its 22 bytes.
		click(AlertDialog.BUTTON_POSITIVE);
		PopupWindow popup = popup();
		ProgressBar bar = (ProgressBar) popup.getContentView().findViewById(R.id.down_pb);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("安装包校验失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(100, bar.getProgress());
		assertFalse(popup.isShowing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertEquals(1, StubServer.hits("app.example/download/kuaiji.apk"));
		File[] apks = new File(AppGlobals.dataRootPath).listFiles((dir, name) -> name.endsWith(".apk"));
		assertEquals(22, apks[apks.length - 1].length());

		Page_Index market = offer("升级提示");
		// The neutral button opens the store page for this package.
		click(AlertDialog.BUTTON_NEUTRAL);
		Intent intent = shadowOf(market).getNextStartedActivity();
		assertEquals("market://details?id=com.solnerel.kuaiji.api", intent.getDataString());

		Page_Index cancel = offer("升级提示");
		// The negative button skips the upgrade and continues to MainActivity.
		click(AlertDialog.BUTTON_NEGATIVE);
		next(cancel, MainActivity.class);
	}

	// the market button on a device without an app store
	@Test
	public void marketUpgradeWithoutStoreKeepsTheSplash() throws Exception {
		StubServer.setInfo("version", "2");
		Page_Index splash = offer("升级提示");
		// With activity checking on, starting an intent that no activity resolves throws. The
		// splash then stays with its enter button visible.
		shadowOf(app).checkActivities(true);
		click(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(splash.isFinishing());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.enter).getVisibility());
	}

	// the question-bank update offer
	@Test
	public void questionBankOfferAppliesServerRowsAndIsNotOfferedAgain() throws Exception {
		// A server tikuversion of 3 is above the stored one, so the question-bank offer appears.
		StubServer.setInfo("tikuversion", "3");
		Page_Index splash = offer("提示");
		assertEquals("发现考题数据有更新，是否立即更新考题数据", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The three server rows are applied and version 3 is stored. Of question ids 1001 and
		// 1031, one row exists afterwards, holding the new explanation.
		assertEquals("成功更新3条考题！", ShadowToast.getTextOfLatestToast());
		assertEquals(3, prefs("myflag").getInt("tikuversion", 0));
		android.database.Cursor c = AppGlobals.openDatabase(splash).rawQuery("select explan from exam where quesid in (1001, 1031)", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertTrue(c.getString(0).contains("预测经济前景"));
		c.close();
		splash.findViewById(R.id.enter).performClick();
		idle();
		next(splash, PageIntroduce.class);

		// The reset makes sure any dialog found next comes from the new splash. None appears,
		// since version 3 is already stored.
		ShadowAlertDialog.reset();
		Page_Index again = Robolectric.buildActivity(Page_Index.class).setup().get();
		waitFor(() -> again.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		next(again, MainActivity.class);
	}

	// a failed start and quitting the splash
	@Test
	public void startFailureAndQuittingTheSplashEndTheApp() throws Exception {
		File root = new File(AppGlobals.dataRootPath);
		// Replacing the data root folder with a plain file makes start-up fail with the init error
		// dialog. finally removes the file so the rest of the test can start normally.
		delete(root);
		assertTrue(root.createNewFile());
		try {
			Page_Index broken = offer("提示");
			assertEquals("初始化数据失败！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			assertTrue(exits(() -> click(AlertDialog.BUTTON_POSITIVE)));
			assertTrue(broken.isFinishing());
		} finally {
			root.delete();
		}

		Page_Index splash = Robolectric.buildActivity(Page_Index.class).setup().get();
		back(splash);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请确认是否完全退出程序！", shadowOf(d).getMessage());
		assertTrue(exits(() -> click(AlertDialog.BUTTON_POSITIVE)));
		// Idling well past the splash delay shows that quitting leaves nothing queued to start
		// another screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	// the main screen's title, side menus and tabs
	@Test
	public void mainScreenTitleMenusAndTabs() throws Exception {
		MainActivity main = main();
		assertEquals("会计基础", main.getSupportActionBar().getTitle());
		View left = main.findViewById(R.id.menu_frame_id), right = main.findViewById(R.id.right_frame_id);
		assertEquals(View.INVISIBLE, left.getVisibility());
		// The home item toggles the left menu between VISIBLE and INVISIBLE.
		shadowOf(main).clickMenuItem(android.R.id.home);
		assertEquals(View.VISIBLE, left.getVisibility());
		shadowOf(main).clickMenuItem(android.R.id.home);
		assertEquals(View.INVISIBLE, left.getVisibility());
		find(main.getWindow().getDecorView(), "更多").performClick();
		assertEquals(View.VISIBLE, right.getVisibility());
		// Tabs are listed by button id, and each index names the fragment that button puts in
		// realtabcontent.
		int[] tabs = {R.id.btn2, R.id.btn3, R.id.btn1, R.id.btn4};
		Class<?>[] pages = {SubjectFragment.class, ClassListFragment.class, ChapterFragment.class, DagangListFragment.class};
		for (int i = 0; i < 4; i++) {
			main.findViewById(tabs[i]).performClick();
			idle();
			assertEquals(pages[i], tab(main).getClass());
		}
		waitFor(() -> ((DagangListFragment) tab(main)).listView.getChildCount() > 0);
	}

	// tab 1's chapter tree
	@Test
	public void chapterTabShowsTreeWithProgressAndOpensPractice() throws Exception {
		// The seeded done count is keyed by the section name and its id 1011.
		prefs("myflag").edit().putInt("donenum_第一节 会计概述1011", 2).commit();
		MainActivity main = main();
		ChapterFragment tab = (ChapterFragment) tab(main);
		ListView list = tab.chapterList;
		assertEquals("6342题", ((TextView) main.findViewById(R.id.allnum)).getText().toString());
		View group = row(list, "第一章 总论");
		// Two of five done shows 2/5, and the bar at 2 * 100 / 5 = 40.
		assertEquals("2/5", ((TextView) group.findViewById(R.id.chapternums)).getText().toString());
		assertEquals(40, ((ProgressBar) group.findViewById(R.id.my_progress)).getProgress());
		assertEquals(5, list.getCount());
		// Expanding the first chapter adds its two sections: 5 rows become 7.
		click(list, "第一章 总论");
		assertEquals(7, list.getCount());
		assertEquals("2/2", ((TextView) row(list, "第一节 会计概述").findViewById(R.id.chapternums)).getText().toString());
		click(list, "第一节 会计概述");
		Intent practice = shadowOf(main).getNextStartedActivity();
		assertEquals(2, practice.getIntExtra("mode", 0));
		assertEquals(1011, practice.getIntExtra("chapterid", 0));
		assertEquals("第一节 会计概述", practice.getStringExtra("name"));
		// Tapping the chapter again collapses it back to 5 rows.
		click(list, "第一章 总论");
		assertEquals(5, list.getCount());
		// The chapter's own doques button practises the whole chapter in mode 8.
		row(list, "第一章 总论").findViewById(R.id.doques).performClick();
		practice = shadowOf(main).getNextStartedActivity();
		assertEquals(8, practice.getIntExtra("mode", 0));
		assertEquals("第一章 总论", practice.getStringExtra("name"));

		main.findViewById(R.id.btn_qianghua).performClick();
		assertEquals(Page_Qianghua3.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btn_mywrong).performClick();
		assertEquals(-1, shadowOf(main).getNextStartedActivity().getIntExtra("mode", 0));
		main.findViewById(R.id.btn_suiji).performClick();
		assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("mode", 0));
		main.findViewById(R.id.exam).performClick();
		View popup = popup().getContentView();
		assertEquals("会计基础", ((TextView) popup.findViewById(R.id.title)).getText().toString());
		popup.findViewById(R.id.exam).performClick();
		assertEquals(Page_Exam3.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		EditText key = (EditText) main.findViewById(R.id.text);
		// A one-character key is only echoed in a toast and starts nothing. Two characters open
		// Page_Search with the key.
		key.setText("会");
		main.findViewById(R.id.Button_search).performClick();
		assertEquals("会", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		key.setText("会计");
		main.findViewById(R.id.Button_search).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(Page_Search.class.getName(), search.getComponent().getClassName());
		assertEquals("会计", search.getStringExtra("key"));
	}

	// tabs 2 and 3: papers by area
	@Test
	public void paperTabsFilterByAreaAndOpenPapers() throws Exception {
		// Seeds one done question for the second paper, shown below as 1/2.
		prefs("myflag").edit().putInt("donenum_2016年会计基础真题（广东卷）502", 1).commit();
		MainActivity main = main();
		int[] tabs = {R.id.btn2, R.id.btn3};
		String[][] rows = {{"2016年会计基础真题（北京卷）", "2016年会计基础真题（广东卷）"}, {"会计基础全真模拟试卷（一）", "会计基础全真模拟试卷（二）"}};
		for (int i = 0; i < 2; i++) {
			main.findViewById(tabs[i]).performClick();
			idle();
			ListView list = (ListView) tab(main).getView().findViewById(R.id.itemlist);
			assertTrue(texts(list).contains(rows[i][0]) && texts(list).contains(rows[i][1]));
			tab(main).getView().findViewById(R.id.areas).performClick();
			ListView areas = (ListView) popup().getContentView().findViewById(R.id.arealist);
			// Area position 3 sets the label and filters out the first paper. Papers open in mode
			// 5, with fatherclass 2 for the first tab and 3 for the second.
			areas.performItemClick(null, 3, 3);
			idle();
			assertEquals("广东", ((TextView) tab(main).getView().findViewById(R.id.areas)).getText().toString());
			assertFalse(texts(list).contains(rows[i][0]));
			View paper = row(list, rows[i][1]);
			if (i == 0)
				assertEquals("1/2", ((TextView) paper.findViewById(R.id.chapternums)).getText().toString());
			click(list, rows[i][1]);
			Intent practice = shadowOf(main).getNextStartedActivity();
			assertEquals(5, practice.getIntExtra("mode", 0));
			assertEquals(i + 2, practice.getIntExtra("fatherclass", 0));
			assertEquals(rows[i][1], practice.getStringExtra("name"));
		}
	}

	// tabs 2 and 3 whose view is built again (detached and attached) still show the area chosen
	@Test
	public void rebuiltPaperTabsShowTheChosenArea() throws Exception {
		MainActivity main = main();
		int[] tabs = {R.id.btn2, R.id.btn3};
		String[] rows = {"2016年会计基础真题（北京卷）", "会计基础全真模拟试卷（一）"};
		for (int i = 0; i < 2; i++) {
			main.findViewById(tabs[i]).performClick();
			idle();
			Fragment tab = tab(main);
			// Detaching and attaching rebuilds the fragment's view, so the list is read from the
			// new view.
			main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
			main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
			idle();
			ListView list = (ListView) tab.getView().findViewById(R.id.itemlist);
			assertTrue(texts(list).contains(rows[i]));
			tab.getView().findViewById(R.id.areas).performClick();
			((ListView) popup().getContentView().findViewById(R.id.arealist)).performItemClick(null, 3, 3);
			idle();
			assertFalse(texts(list).contains(rows[i]));
		}
	}

	// tab 4: the syllabus outline
	@Test
	public void syllabusTabLoadsOutlineOnceAndOpensArticles() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.btn4).performClick();
		idle();
		DagangListFragment tab = (DagangListFragment) tab(main);
		waitFor(() -> tab.listView.getChildCount() > 0);
		assertEquals(View.GONE, tab.getView().findViewById(R.id.progress).getVisibility());
		// The chapter row expands, and its article row opens Page_Daganginfo with that article's
		// classid.
		click(tab.listView, "第一章 总论");
		click(tab.listView, "一、会计的概念与目标");
		Intent info = shadowOf(main).getNextStartedActivity();
		assertEquals(Page_Daganginfo.class.getName(), info.getComponent().getClassName());
		assertEquals(70011, info.getIntExtra("classid", 0));
		// Leaving the tab and returning reuses the loaded outline: the server sees one request.
		main.findViewById(R.id.btn1).performClick();
		idle();
		main.findViewById(R.id.btn4).performClick();
		idle();
		assertTrue(texts(((DagangListFragment) tab(main)).listView).contains("第二章 会计要素与会计科目"));
		assertEquals(1, StubServer.hits("api/DagangList"));
	}

	// switching the subject
	@Test
	public void switchingSubjectReloadsTabsAndIsKept() throws Exception {
		MainActivity main = main();
		shadowOf(main).clickMenuItem(android.R.id.home);
		main.findViewById(R.id.lay_ke2).performClick();
		// The 100 ms idle lets the subject switch finish. It sets the title, highlights txt_ke2,
		// stores OursKemuID 2, closes the menu and reloads the chapters.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("财经法规与职业道德", main.getSupportActionBar().getTitle());
		assertEquals(main.getResources().getColor(R.color.font_color_blue2), ((TextView) main.findViewById(R.id.txt_ke2)).getCurrentTextColor());
		assertEquals(2, prefs("myflag").getInt("OursKemuID", 0));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.menu_frame_id).getVisibility());
		assertTrue(texts(((ChapterFragment) tab(main)).chapterList).contains("第一章 会计法律制度"));

		AppGlobals.questionBank = 1;
		// A fresh start through the splash and intro must restore the stored subject.
		Page_Index start = Robolectric.buildActivity(Page_Index.class).setup().get();
		waitFor(() -> start.isFinishing());
		PageIntroduce intro = next(start, PageIntroduce.class);
		intro.startButton.performClick();
		MainActivity restarted = next(intro, MainActivity.class);
		assertEquals("财经法规与职业道德", restarted.getSupportActionBar().getTitle());
		assertTrue(texts(((ChapterFragment) tab(restarted)).chapterList).contains("第一章 会计法律制度"));
	}

	// night mode
	@Test
	public void nightModeSwitchIsSavedAndQuestionPagesOpenDark() throws Exception {
		MainActivity main = main();
		// Night mode swaps the icon and stores the flag, and a question page opened afterwards
		// uses the night background colour.
		main.findViewById(R.id.btn_nightmode).performClick();
		assertEquals(R.drawable.btn_lightmode_on, drawable(main, R.id.auto_open));
		assertTrue(prefs("myflag").getBoolean("nightmode", false));
		main.findViewById(R.id.btn_suiji).performClick();
		Page_Topic topic = next(main, Page_Topic.class);
		assertEquals(topic.getResources().getColor(R.color.bg_page_night),
				((ColorDrawable) topic.findViewById(R.id.page).getBackground()).getColor());
		main.findViewById(R.id.btn_nightmode).performClick();
		assertEquals(R.drawable.btn_lightmode_off, drawable(main, R.id.auto_open));
		assertFalse(prefs("myflag").getBoolean("nightmode", true));
	}

	// clearing data and repairing the bank
	@Test
	public void clearingDataAndRepairingTheBankRestartTheApp() throws Exception {
		prefs("myflag").edit().putInt("donenum_第一节 会计概述1011", 2).commit();
		MainActivity main = main();
		main.findViewById(R.id.btn_clear).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("清除所有数据", shadowOf(d).getTitle());
		click(AlertDialog.BUTTON_POSITIVE);
		// The main looper is not run here, so only the app's worker threads progress until the
		// restart intent is recorded.
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(main.isFinishing());
		assertEquals("初始化数据成功！正在重启应用...", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(AppGlobals.dataRootPath, AppGlobals.DB_NAME).exists());
		// The seeded done count reads 0 afterwards, and the bank file is gone.
		assertEquals(0, prefs("myflag").getInt("donenum_第一节 会计概述1011", -1));
		assertEquals(Page_Index.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		File bank = new File(AppGlobals.dataRootPath, AppGlobals.DB_NAME);
		// An empty bank file makes MainActivity offer repair. Repair deletes it and restarts the
		// splash, which builds it again with content.
		bank.createNewFile();
		MainActivity broken = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog repair = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复题库", repair.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		click(AlertDialog.BUTTON_POSITIVE);
		until(() -> shadowOf(broken).peekNextStartedActivity() != null);
		assertTrue(broken.isFinishing());
		assertFalse(bank.exists());
		Page_Index start = next(broken, Page_Index.class);
		waitFor(() -> start.isFinishing());
		assertTrue(bank.length() > 0);
	}

	// leaving from the main screen
	@Test
	public void backOnMainScreenAsksToExit() throws Exception {
		MainActivity main = main();
		back(main);
		PopupWindow popup = popup();
		assertEquals("是否退出应用？", ((TextView) popup.getContentView().findViewById(R.id.content)).getText().toString());
		// btnBack closes the exit popup and stays. The second time, btnOk exits with status 0.
		popup.getContentView().findViewById(R.id.btnBack).performClick();
		assertFalse(popup.isShowing());
		assertFalse(main.isFinishing());
		back(main);
		View exit = popup().getContentView().findViewById(R.id.btnOk);
		assertTrue(exits(() -> exit.performClick()));
		assertTrue(main.isFinishing());
	}

	// the left menu's rows
	@Test
	public void leftMenuRowsOpenTheirScreens() throws Exception {
		MainActivity main = main();
		// Each left-menu row id pairs with the screen class at the same index.
		int[] rows = {R.id.btn_login, R.id.btn_getvip, R.id.btn_vip, R.id.btn_about, R.id.btn_share};
		Class<?>[] screens = {Page_Login.class, Page_GetVIP.class, PayActivity.class, PageAbout.class, Page_Share.class};
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	// a phone link on the web page (privacy, about) on a device with no dialer
	@Test
	public void webPagePhoneLinkWithoutDialerStaysOnThePage() throws Exception {
		Intent intent = new Intent(app, Page_WebDis.class).putExtra("url", "http://app.example/data/copyright/yinsi2.html").putExtra("name", "隐私及免责");
		Page_WebDis page = Robolectric.buildActivity(Page_WebDis.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView);
		shadowOf(app).checkActivities(true);
		// The link is reported as handled even with no dialer available, and the page stays open.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4001234567"));
		assertFalse(page.isFinishing());
	}

	// the hit counter
	@Test
	public void mainScreenCountsOneHit() throws Exception {
		main();
		waitFor(() -> StubServer.hits("app.example/api/addhit") > 0);
		// The extra wait gives a second request time to arrive, so the count shows exactly one.
		Thread.sleep(200);
		assertEquals(1, StubServer.hits("app.example/api/addhit"));
	}

	// the start gate: 3 s after the splash opens, once the check is done (also offline), the intro on a first start or a new version, else the main screen
	@Test
	public void splashLeavesAfterThreeSecondsOnceTheCheckIsDone() throws Exception {
		// In run 0 the splash goes to the intro. Run 1 has the server stopped and goes straight to
		// main. Run 2 resets the stored ver to 0, so the intro appears again.
		Class<?>[] screens = {PageIntroduce.class, MainActivity.class, PageIntroduce.class};
		for (int i = 0; i < 3; i++) {
			if (i == 1)
				StubServer.stop();
			if (i == 2)
				app.getSharedPreferences("Page_Index", 0).edit().putInt("ver", 0).commit();
			long t0 = SystemClock.uptimeMillis();
			Page_Index splash = Robolectric.buildActivity(Page_Index.class).setup().get();
			until(() -> StubServer.hits("data/kuaiji/info160529.xml") > 0);
			// Gives the check thread time to finish before the clock is advanced.
			Thread.sleep(500);
			// The looper is advanced to 2900 ms after the splash was built, and it must still be
			// showing. Another 200 ms, to about 3100 ms, must start the next screen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t0 + 2900 - SystemClock.uptimeMillis()));
			assertFalse(splash.isFinishing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			assertEquals(screens[i].getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		}
	}

	// error paths of the update offers: a missing APK and a failed question-bank fetch
	@Test
	public void failedDownloadsAreReported() throws Exception {
		StubServer.setInfo("version", "2");
		offer("升级提示");
		// Stopping the server after the offer makes the download fail with a toast.
		StubServer.stop();
		click(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("下载失败！", ShadowToast.getTextOfLatestToast());

		StubServer.start();
		StubServer.setInfo("tikuversion", "3");
		offer("提示");
		StubServer.stop();
		// Clears the earlier toast so the wait below sees only the new one. On a failed fetch
		// tikuversion stays unset (-1).
		ShadowToast.reset();
		click(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("更新失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, prefs("myflag").getInt("tikuversion", -1));
	}

	// the syllabus cache holds while the server's dagangver is unchanged; a newer one fetches again, a failed fetch ends the loading
	@Test
	public void syllabusCacheFollowsTheServerVersion() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.btn4).performClick();
		idle();
		waitFor(() -> ((DagangListFragment) tab(main)).listView.getChildCount() > 0);
		// The first load caches the outline under version 0. Setting dagangVersion to 1 makes the
		// next visit fetch again, which stores 1 after the second request.
		assertEquals(0, prefs("dagangdata").getInt("DagangVersion_1", -1));
		AppGlobals.dagangVersion = 1;
		main.findViewById(R.id.btn1).performClick();
		idle();
		main.findViewById(R.id.btn4).performClick();
		idle();
		waitFor(() -> StubServer.hits("api/DagangList") == 2 && tab(main).getView().findViewById(R.id.progress).getVisibility() == View.GONE);
		assertEquals(1, prefs("dagangdata").getInt("DagangVersion_1", -1));

		// With version 2 and the server stopped, loading must end with the progress hidden and an
		// empty list.
		AppGlobals.dagangVersion = 2;
		StubServer.stop();
		main.findViewById(R.id.btn1).performClick();
		idle();
		main.findViewById(R.id.btn4).performClick();
		idle();
		waitFor(() -> tab(main).getView().findViewById(R.id.progress).getVisibility() == View.GONE);
		assertEquals(0, ((DagangListFragment) tab(main)).listView.getChildCount());
	}

	// an outline that arrives after its tab was left is still cached
	@Test
	public void syllabusAnsweringAfterTheTabWasLeftIsCached() throws Exception {
		MainActivity main = main();
		// the stand-in server answers requests under this lock, so the outline arrives only after the tab change
		synchronized (StubServer.class) {
			main.findViewById(R.id.btn4).performClick();
			idle();
			main.findViewById(R.id.btn1).performClick();
			idle();
		}
		// The cached outline key appears only after the tab change, while the chapter tab stays
		// selected.
		waitFor(() -> prefs("dagangdata").contains("dagang_1"));
		assertEquals(ChapterFragment.class, tab(main).getClass());
	}

	private MainActivity main() throws Exception {
		// The bank is installed first because MainActivity reads it on start.
		installBank();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	private PopupWindow popup() {
		return shadowOf(app).getLatestPopupWindow();
	}

	private static Fragment tab(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Starts the splash and waits for the dialog with this title. */
	private static Page_Index offer(String title) throws Exception {
		// The reset keeps a dialog from an earlier splash from satisfying the wait.
		ShadowAlertDialog.reset();
		Page_Index splash = Robolectric.buildActivity(Page_Index.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(title, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		return splash;
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** Runs r with System.exit trapped; true when the app called System.exit(0). */
	private static boolean exits(Runnable r) {
		// The replacement manager allows every permission, but checkExit throws with the status in
		// its message.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			r.run();
		} catch (RuntimeException e) {
			// The exception may arrive wrapped, so the cause chain is walked. Only status 0 counts
			// as true, and any other RuntimeException is rethrown.
			for (Throwable t = e; t != null; t = t.getCause())
				if (t instanceof SecurityException)
					return "exit 0".equals(t.getMessage());
			throw e;
		} finally {
			// The earlier manager is restored even if r throws.
			System.setSecurityManager(old);
		}
		return false;
	}

	/** Waits for the app's worker threads without running the main looper. */
	private static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// It polls every 10 ms for up to 10 s and returns quietly on timeout, so callers assert
		// after it.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call() && System.currentTimeMillis() < end)
			Thread.sleep(10);
	}

	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Sends both halves of the key press.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** A finger drag from right to left across most of the view. */
	private static void swipe(View v) {
		long t = SystemClock.uptimeMillis();
		// The drag runs at a quarter of the height, from 90% to 10% of the width. On a 1000 px
		// view it goes from 900 to 100, 80 px per move.
		float y = v.getHeight() / 4f, from = v.getWidth() * 0.9f, to = v.getWidth() * 0.1f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, to, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static int drawable(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String texts(View v) {
		// Collects the text of every TextView, depth first and one per line, for contains checks.
		StringBuilder s = new StringBuilder();
		if (v instanceof TextView)
			s.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s.append(texts(((ViewGroup) v).getChildAt(i)));
		return s.toString();
	}

	private static View find(View v, String text) {
		// Returns the first view, depth first, whose text matches exactly, or null.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The list row showing this text. */
	private static View row(AdapterView<?> list, String text) {
		idle();
		// Only laid-out children are searched, so the row must currently be on screen.
		for (int i = 0; i < list.getChildCount(); i++)
			if (find(list.getChildAt(i), text) != null)
				return list.getChildAt(i);
		throw new AssertionError("no row " + text + " in\n" + texts(list));
	}

	/** Taps the list row showing this text. */
	private static void click(AdapterView<?> list, String text) {
		View row = row(list, text);
		// Position comes from the row view, and the id from the adapter at that position.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
	}

	private static void delete(File f) {
		// Directories are emptied first, since File.delete removes only empty ones.
		if (f.isDirectory())
			for (File c : f.listFiles())
				delete(c);
		f.delete();
	}
}
