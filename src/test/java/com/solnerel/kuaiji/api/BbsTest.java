/*
 * End-to-end tests of the forum, account, backup and VIP screens, driven through real activities
 * against StubServer. Each test builds screens with Robolectric, fills fields with type and clicks
 * with tap. It then waits for toasts, finishing activities or adapter counts that only settle
 * after background tasks finish. Private helpers reach screens the way a user would: login goes
 * through Page_Login, VIP through the start page's purchase check, and the discussion through an
 * answered question in Page_Topic.
 */
package com.solnerel.kuaiji.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnerel.bbs.CryptoHelper;
import com.solnerel.bbs.Page_BBSReply;
import com.solnerel.bbs.Page_Login;
import com.solnerel.bbs.Page_Register;
import com.solnerel.pay.PayConfig;
import com.solnerel.xlv.XListView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class BbsTest extends AppTestBase {

	/**
	 * Follows the register path from the left menu, then checks both the saved login preferences
	 * and the menu after the main screen resumes.
	 */
	@Test
	public void registerFromTheLoginScreenLogsInAndTheLeftMenuShowsTheName() throws Exception {
		ActivityController<MainActivity> main = mainScreen();
		// The home item has to open the left menu, because tap asserts that the login button is
		// shown.
		shadowOf(main.get()).clickMenuItem(android.R.id.home);
		tap(main.get(), R.id.btn_login);
		Page_Login login = next(main.get(), Page_Login.class);
		tap(login, R.id.btn_register);
		// Page_Login finishes as it starts the register screen, so next() reads the started intent
		// from it.
		assertTrue(login.isFinishing());
		Page_Register reg = next(login, Page_Register.class);
		type(reg, R.id.account, "wang01");
		type(reg, R.id.password, "abc123");
		type(reg, R.id.nickname, "小王");
		ImageView sex = reg.findViewById(R.id.sex);
		tap(sex);
		// One tap switches the sex box to the female picture, and the sex saved below is 0 after
		// this tap.
		assertEquals(R.drawable.checkbox_female, shadowOf(sex.getDrawable()).getCreatedFromResId());
		tap(reg, R.id.btn_register);
		// Registration runs in the background, and the screen finishing marks it as done.
		waitFor(reg::isFinishing);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		SharedPreferences p = app.getSharedPreferences("mylogin", 0);
		assertEquals("小王", p.getString("username", null));
		assertEquals(0, p.getInt("sex", -1));
		assertTrue(p.getString("cookie", "").startsWith("SessionId="));
		// The menu is checked again only after a pause and resume of the main screen.
		main.pause().resume();
		assertEquals("小王", text(main.get(), R.id.username));
		assertEquals("注销", text(main.get(), R.id.btn_login));
	}

	/**
	 * Logs in through the left menu, checks every saved field, and then logs out with the same
	 * button.
	 */
	@Test
	public void logInFromTheLeftMenuSavesTheSessionAndLogOutClearsIt() throws Exception {
		ActivityController<MainActivity> main = mainScreen();
		shadowOf(main.get()).clickMenuItem(android.R.id.home);
		assertEquals("尚未登录", text(main.get(), R.id.username));
		tap(main.get(), R.id.btn_login);
		Page_Login login = next(main.get(), Page_Login.class);
		type(login, R.id.username, "test");
		type(login, R.id.password, "123456");
		tap(login, R.id.btn_login);
		waitFor(login::isFinishing);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		SharedPreferences p = app.getSharedPreferences("mylogin", 0);
		assertEquals("考友小李", p.getString("username", null));
		assertEquals(1001, p.getInt("userid", 0));
		assertEquals(1, p.getInt("sex", -1));
		assertEquals(0, p.getInt("grade", -1));
		assertTrue(p.getBoolean("login", false));
		// The saved cookie and AppGlobals.token must hold the same value.
		assertEquals(AppGlobals.token, p.getString("cookie", null));
		main.pause().resume();
		assertEquals("考友小李", text(main.get(), R.id.username));
		// Once logged in, the same button logs out and its label changes back.
		tap(main.get(), R.id.btn_login);
		assertEquals("尚未登录", text(main.get(), R.id.username));
		assertEquals("马上登录", text(main.get(), R.id.btn_login));
		// Logging out empties the whole mylogin file and clears the token.
		assertTrue(p.getAll().isEmpty());
		assertNull(AppGlobals.token);
	}

	@Test
	public void logInSavesOnlyTheEncodedPassword() throws Exception {
		login("test", "123456");
		// Compared against CryptoHelper.encodePassword, so the stored value must be the encoded
		// form and not the typed text.
		assertEquals(new CryptoHelper().encodePassword("123456"), app.getSharedPreferences("mylogin", 0).getString("password", null));
	}

	@Test
	public void registerSavesOnlyTheEncodedPassword() throws Exception {
		Page_Register reg = Robolectric.buildActivity(Page_Register.class).setup().get();
		type(reg, R.id.account, "wang01");
		type(reg, R.id.password, "abc123");
		type(reg, R.id.nickname, "小王");
		tap(reg, R.id.btn_register);
		waitFor(reg::isFinishing);
		// The same rule for registration: only the encoded password reaches the preferences.
		assertEquals(new CryptoHelper().encodePassword("abc123"), app.getSharedPreferences("mylogin", 0).getString("password", null));
	}

	@Test
	public void changePasswordOpensTheServersPage() throws Exception {
		Page_Login login = Robolectric.buildActivity(Page_Login.class).setup().get();
		tap(login, R.id.btn_changepwd);
		Page_WebDis web = next(login, Page_WebDis.class);
		assertEquals("修改密码", text(web, R.id.txt_name));
		// The password page is checked through the WebView's last loaded address under the test
		// server's base.
		assertEquals("http://quizserver.example/BBSManage/initpassword",
				shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void signInRefusesEmptyFieldsWrongPasswordsAndTakenAccounts() throws Exception {
		Page_Login login = Robolectric.buildActivity(Page_Login.class).setup().get();
		type(login, R.id.username, "test");
		type(login, R.id.password, "654321");
		tap(login, R.id.btn_login);
		// A wrong password leaves the login screen open with neither the token nor the logged-in
		// flag set.
		waitFor(() -> "账号或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(AppGlobals.token);
		assertFalse(AppGlobals.loggedIn);

		Page_Register reg = Robolectric.buildActivity(Page_Register.class).setup().get();
		type(reg, R.id.password, "abc123");
		type(reg, R.id.nickname, "小王");
		// Fields are checked in order, account then password then nickname, and the toast names
		// the first empty one.
		tap(reg, R.id.btn_register);
		assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.account, "wang01");
		type(reg, R.id.password, "");
		tap(reg, R.id.btn_register);
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.password, "abc123");
		// A nickname of one space counts as empty, so the check trims the text.
		type(reg, R.id.nickname, " ");
		tap(reg, R.id.btn_register);
		assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
		// None of the refused attempts reached the server's AddUser endpoint.
		assertEquals(0, StubServer.hits("UserLogin/AddUser"));
		// An account the server already knows gives the taken-account toast and keeps the screen
		// open.
		type(reg, R.id.account, "test");
		type(reg, R.id.nickname, "小王");
		tap(reg, R.id.btn_register);
		waitFor(() -> "该账号已被注册！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reg.isFinishing());
		assertFalse(AppGlobals.loggedIn);
	}

	@Test
	public void discussionOfAQuestionListsPagesAndPosts() throws Exception {
		installBank();
		login("test", "123456");
		Page_BBSReply bbs = discussionOfTheFirstQuestion();
		XListView list = bbs.findViewById(R.id.itemlist);
		// XListView adds a header and a footer, so its adapter is a HeaderViewListAdapter, and the
		// test unwraps it to count the replies.
		ReplyAdapter replies = (ReplyAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> replies.getCount() == 2);
		assertEquals("考友分析", text(bbs, R.id.class_name));
		// Rows are built through getView directly, so their content is checked without any layout.
		View admin = replies.getView(0, null, list), lily = replies.getView(1, null, list);
		assertEquals("题库管理员 3月2日 10:00 本题考查会计的基本职能，注意与预测、决策等拓展职能区分。", row(admin));
		// The level mark shows on the first reply and not on the second, and each head picture
		// matches its author's sex.
		assertEquals(View.VISIBLE, admin.findViewById(R.id.level).getVisibility());
		assertEquals(R.drawable.ico_boy, shadowOf(((ImageView) admin.findViewById(R.id.head)).getDrawable()).getCreatedFromResId());
		assertEquals("会计新手 3月1日 09:30 核算是基础，监督是保障，这句话一定要记住。", row(lily));
		assertEquals(View.GONE, lily.findViewById(R.id.level).getVisibility());
		assertEquals(R.drawable.ico_girl, shadowOf(((ImageView) lily.findViewById(R.id.head)).getDrawable()).getCreatedFromResId());
		// An ordinary logged-in user sees no delete buttons on others' replies.
		assertEquals(View.GONE, lily.findViewById(R.id.btn_delone).getVisibility());
		assertEquals(View.GONE, lily.findViewById(R.id.btn_del).getVisibility());

		// Ten posts are made, each waiting until it reaches the top of the list, so replies are
		// listed newest first.
		for (int i = 1; i <= 10; i++) {
			String mine = "第" + i + "条笔记";
			type(bbs, R.id.contentTxt, mine);
			tap(bbs, R.id.btn_submit);
			waitFor(() -> replies.getItem(0).getContent().equals(mine));
			assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());
		}
		View mine = replies.getView(0, null, list);
		// The user's own post shows as today with a two-digit hour and minute.
		assertTrue(row(mine).matches("考友小李 今天 \\d\\d:\\d\\d 第10条笔记"));
		((HeaderViewListAdapter) list.getAdapter()).getView(11, null, list).performClick();
		waitFor(() -> replies.getCount() == 12);
		((HeaderViewListAdapter) list.getAdapter()).getView(13, null, list).performClick();
		waitFor(() -> "没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, replies.getCount());
		// Even on their own post, an ordinary user gets no delete-one button.
		assertEquals(View.GONE, mine.findViewById(R.id.btn_delone).getVisibility());
	}

	@Test
	public void replyRulesEmptyTextLoggedOutDeleteRightsAndNoNetwork() throws Exception {
		installBank();
		Page_BBSReply bbs = discussionOfTheFirstQuestion();
		// Submitting while logged out opens the login screen instead of posting.
		tap(bbs, R.id.btn_submit);
		login(next(bbs, Page_Login.class), "lily", "123456");
		tap(bbs, R.id.btn_submit);
		// Empty text is refused with a toast before any request is made.
		assertEquals("回复内容不能为空！", ShadowToast.getTextOfLatestToast());
		type(bbs, R.id.contentTxt, "再补充一点");
		tap(bbs, R.id.btn_submit);
		XListView list = bbs.findViewById(R.id.itemlist);
		ReplyAdapter replies = (ReplyAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> replies.getCount() == 3);

		// After logging in with the admin account, the delete buttons appear on another user's
		// row.
		login("admin", "admin888");
		View lily = replies.getView(0, null, list);
		assertEquals(View.VISIBLE, lily.findViewById(R.id.btn_delone).getVisibility());
		assertEquals(View.VISIBLE, lily.findViewById(R.id.btn_del).getVisibility());
		// btn_del removes every reply by that user, so after a refresh only the admin's reply
		// remains.
		lily.findViewById(R.id.btn_del).performClick();
		waitFor(() -> "已删除该用户的全部回复！".equals(ShadowToast.getTextOfLatestToast()));
		// The drag grows the header by 200 px, above refreshHeight at Robolectric's default
		// density of 1, so the release triggers onRefresh.
		pull(list);
		waitFor(() -> replies.getCount() == 1);
		assertEquals("题库管理员", replies.getItem(0).getUserName());
		// With the server stopped, the refresh fails, the no-data toast appears and the count
		// stays at 1.
		StubServer.stop();
		pull(list);
		waitFor(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, replies.getCount());
	}

	@Test
	public void cloudBackupUploadsTwiceADayAndRestoresOnAFreshInstall() throws Exception {
		// The about rows are hidden without VIP, so VIP is granted first through the start page.
		vipByThePurchaseCheck();
		PageAbout about = Robolectric.buildActivity(PageAbout.class).setup().get();
		tap(about, R.id.btn_backup);
		// VIP alone is not enough, and backup without a login shows the login-required toast.
		assertEquals("需要登录账号后才能使用本功能！", ShadowToast.getTextOfLatestToast());
		login("test", "123456");
		SQLiteDatabase db = AppGlobals.openDatabase(about);
		// Marks answers in two tables and sets a done-count preference, the three kinds of data
		// the backup string carries.
		db.execSQL("update exam set myanswer=2 where id in (1001,1002)");
		db.execSQL("update zhenti set myanswer=1 where id=(select min(id) from zhenti)");
		db.close();
		app.getSharedPreferences("myflag", 0).edit().putInt("donenum_第一节 会计概述1011", 2).commit();
		tap(about, R.id.btn_backup);
		Page_Backup backup = next(about, Page_Backup.class);
		assertEquals("考友小李", text(backup, R.id.username));
		waitFor(() -> text(backup, R.id.times).equals("暂无云端备份"));
		// Two backups succeed in a row, and the third attempt below is refused with the
		// twice-a-day dialog.
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			tap(backup, R.id.btn_backup);
			tap(popupButton(R.id.btnBack, "备份"));
			waitFor(() -> "备份成功！".equals(ShadowToast.getTextOfLatestToast()));
		}
		// The stored backup joins sections with ^, each written as name@ followed by id|value
		// pairs separated by commas; preferences go under uddata as key|value.
		assertTrue(StubServer.backup("考友小李").matches("exam@1001\\|2,1002\\|2\\^zhenti@\\d+\\|1\\^uddata@donenum_第一节 会计概述1011\\|2"));
		tap(backup, R.id.btn_backup);
		assertEquals("每天只能进行两次数据云备份操作，明天再进行备份吧！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Deleting the database and both preference files imitates a new install, after which VIP
		// and login are set up again.
		new File(AppGlobals.dataRootPath, AppGlobals.DB_NAME).delete();
		app.getSharedPreferences("myflag", 0).edit().clear().commit();
		app.getSharedPreferences("mylogin", 0).edit().clear().commit();
		vipByThePurchaseCheck();
		login("test", "123456");
		about = Robolectric.buildActivity(PageAbout.class).setup().get();
		tap(about, R.id.btn_backup);
		Page_Backup restore = next(about, Page_Backup.class);
		// A last-backup time means the server's copy was found.
		waitFor(() -> text(restore, R.id.times).startsWith("上次备份时间："));
		tap(restore, R.id.btn_backdown);
		tap(popupButton(R.id.btnBack, "同步"));
		waitFor(() -> "同步数据到本地成功！".equals(ShadowToast.getTextOfLatestToast()));
		db = AppGlobals.openDatabase(restore);
		Cursor c = db.rawQuery("select (select count(*) from exam where myanswer=2), (select count(*) from zhenti where myanswer=1)", null);
		c.moveToFirst();
		// Both tables get back the backed-up answers, and the done-count preference is restored.
		assertEquals("2 1", c.getInt(0) + " " + c.getInt(1));
		c.close();
		db.close();
		assertEquals(2, app.getSharedPreferences("myflag", 0).getInt("donenum_第一节 会计概述1011", 0));
	}

	@Test
	public void moveVipToAnotherPhoneSendsTheSnAndShowsTheLicenceServersRefusal() throws Exception {
		vipByThePurchaseCheck();
		PageAbout about = Robolectric.buildActivity(PageAbout.class).setup().get();
		tap(about, R.id.btn_switchphone);
		Page_SwitchVIP page = next(about, Page_SwitchVIP.class);
		// The target phone's number is typed, and the confirm popup's submit button sends it.
		type(page, R.id.edit_content, "861234567890");
		tap(page, R.id.btn_commit);
		tap(popupButton(R.id.btnBack, "提交"));
		// The server refuses the move, VIP stays on this phone, and exactly one request was made.
		waitFor(() -> "该设备没有可以转移的VIP权限！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, StubServer.hits("api/SwitchSNinAn"));
		assertTrue(PayConfig.isVip);
	}

	/**
	 * Without VIP, the backup and move rows are hidden, and a move attempt is refused locally with
	 * no popup and no server request.
	 */
	@Test
	public void withoutVipTheAboutRowsAreHiddenAndMovingVipIsRefused() throws Exception {
		PageAbout about = Robolectric.buildActivity(PageAbout.class).setup().get();
		assertEquals(View.GONE, about.findViewById(R.id.btn_backup).getVisibility());
		assertEquals(View.GONE, about.findViewById(R.id.btn_switchphone).getVisibility());
		Page_SwitchVIP page = Robolectric.buildActivity(Page_SwitchVIP.class).setup().get();
		type(page, R.id.edit_content, "861234567890");
		tap(page, R.id.btn_commit);
		assertEquals("当前手机不是VIP用户，没有操作权限！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertEquals(0, StubServer.hits("api/SwitchSNinAn"));
	}

	/** The app's start asks the server whether this phone bought VIP; the test's own call says it did. */
	private static void vipByThePurchaseCheck() throws Exception {
		// StubServer records this device's SN as paid, so the start page's check grants VIP.
		StubServer.markPaidSn(AppGlobals.getDeviceId2(RuntimeEnvironment.getApplication()));
		Page_Index start = Robolectric.buildActivity(Page_Index.class).setup().get();
		// Waits until VIP is granted and the start page has finished.
		waitFor(() -> PayConfig.isVip && start.isFinishing());
	}

	private static Button popupButton(int id, String label) {
		// Takes the app's most recent popup window and checks the button's label, so the test
		// fails if a different popup is showing.
		Button b = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
		assertEquals(label, b.getText().toString());
		return b;
	}

	private Page_BBSReply discussionOfTheFirstQuestion() throws Exception {
		Bundle b = new Bundle();
		b.putInt("mode", 2);
		b.putInt("fatherclass", 1);
		b.putInt("chapterid", 1011);
		b.putString("name", "第一节 会计概述");
		// The save tag joins the name and the chapter id, the same text used in the donenum
		// preference key of the backup test.
		b.putString("savetag", "第一节 会计概述1011");
		Page_Topic topic = Robolectric.buildActivity(Page_Topic.class, new Intent(app, Page_Topic.class).putExtras(b)).setup().get();
		// The pager exists only after background loading, so the test waits for it and then idles
		// so its fragments get attached.
		waitFor(() -> topic.viewPager != null);
		idle();
		QuestionFragment q = null;
		// Picks the fragment for the first question from those the pager has created.
		for (Fragment f : topic.getSupportFragmentManager().getFragments())
			if (((QuestionFragment) f).pageIndex == 0)
				q = (QuestionFragment) f;
		// Answering reveals the explanation area, which holds the link to the discussion.
		tap(q.rootView.findViewById(R.id.radioButtonB));
		assertEquals(View.VISIBLE, q.rootView.findViewById(R.id.exp).getVisibility());
		tap(q.rootView.findViewById(R.id.morebbs));
		return next(topic, Page_BBSReply.class);
	}

	private static void login(String account, String password) throws Exception {
		login(Robolectric.buildActivity(Page_Login.class).setup().get(), account, password);
	}

	private static void login(Page_Login login, String account, String password) throws Exception {
		type(login, R.id.username, account);
		type(login, R.id.password, password);
		tap(login, R.id.btn_login);
		waitFor(login::isFinishing);
	}

	private static void pull(View list) {
		// DOWN at y 0, then MOVE and UP at y 400: a single 400 px step that grows the header by
		// 200 px and then releases.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
			list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
	}

	private static String row(View v) {
		// Joins name, time and content with spaces so one string compares a whole row.
		return ((TextView) v.findViewById(R.id.uname)).getText() + " " + ((TextView) v.findViewById(R.id.time)).getText() + " "
				+ ((TextView) v.findViewById(R.id.content)).getText();
	}

	private ActivityController<MainActivity> mainScreen() throws Exception {
		installBank();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// setup() brings the activity to resumed, and idle then runs the work it posted.
		idle();
		return c;
	}

	private static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	private static void tap(View v) {
		// Asserts visibility first, so a hidden button fails the test instead of being clicked
		// unseen.
		assertTrue(v.isShown());
		v.performClick();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
