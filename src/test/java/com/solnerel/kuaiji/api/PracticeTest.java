/*
 * Exercises the question-practice screens against a question bank installed before each
 * MainActivity is built. Tests reach Page_Topic either by tapping rows in ChapterFragment's
 * expandable list or by launching it directly with a mode intent. They then answer, navigate and
 * toggle options, and check the views, the app's SQLite tables and the "myflag" preferences.
 * Helpers find the live QuestionFragment for a page, read and write the database file under
 * AppGlobals.dataRootPath, and build touch events for the image zoom view. Replies, notes, error
 * reports and image downloads go through StubServer, and waitFor polls until their asynchronous
 * results land.
 */
package com.solnerel.kuaiji.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnerel.bbs.Page_BBSReply;
import com.solnerel.bbs.Page_Login;
import com.solnerel.data.Record;
import com.solnerel.pay.PayActivity;
import com.solnerel.pay.PayConfig;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class PracticeTest extends AppTestBase {

	/**
	 * Set by chapters() and reused when a test pauses and resumes MainActivity so the chapter list
	 * refreshes its counts.
	 */
	private ActivityController<MainActivity> mainCtrl;
	private MainActivity main;

	/**
	 * The bank is installed before MainActivity is built so the chapter tab reads it on creation;
	 * the tab's fragment is the one in realtabcontent.
	 */
	private ChapterFragment chapters() throws Exception {
		installBank();
		mainCtrl = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainCtrl.get();
		idle();
		return (ChapterFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	/**
	 * ListView keeps children only for visible rows, so the list is first scrolled to pos and laid
	 * out. The child is then indexed relative to the first visible position, e.g. pos 5 with first
	 * visible 3 is child 2.
	 */
	private static View row(ListView list, int pos) {
		list.setSelection(pos);
		idle();
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	/**
	 * Passes the row's own view to performItemClick so the listener receives a real row.
	 */
	private static void click(ListView list, int pos) {
		list.performItemClick(row(list, pos), pos, list.getItemIdAtPosition(pos));
		idle();
	}

	/** Opens a sub-chapter of tab 1 by tapping its group, then its row. */
	private Page_Topic open(ChapterFragment f, int group, int child) throws Exception {
		// Row 0 is the header and the earlier groups are collapsed, so group g sits at row 1+g and
		// its children follow from row 2+g. For example, open(f, 2, 1) taps row 3 and then row 5.
		click(f.chapterList, 1 + group);
		click(f.chapterList, 2 + group + child);
		return loaded(next(main, Page_Topic.class));
	}

	private static Page_Topic practice(Intent intent) throws Exception {
		return loaded(Robolectric.buildActivity(Page_Topic.class, intent).setup().get());
	}

	private static Page_Topic loaded(Page_Topic t) throws Exception {
		// The page hides progressLayout once its questions are loaded; idling afterwards runs the
		// queued main-thread work that builds the first pages.
		waitFor(() -> t.progressLayout.getVisibility() == View.GONE);
		idle();
		return t;
	}

	private static View page(Page_Topic t, int n) {
		// Only pages the pager has created have a fragment with a view; asking for any other page
		// fails the test.
		for (Fragment f : t.getSupportFragmentManager().getFragments())
			if (f instanceof QuestionFragment && ((QuestionFragment) f).pageIndex == n && f.getView() != null)
				return f.getView();
		throw new AssertionError("no page " + n);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static SQLiteDatabase db() {
		return SQLiteDatabase.openDatabase(new File(AppGlobals.dataRootPath, AppGlobals.DB_NAME).getPath(), null, 0);
	}

	private static int number(String sql) {
		// Returns the first column of the first row, or -99 when the query yields no row, so a
		// missing question cannot be mistaken for a stored 0.
		try (SQLiteDatabase d = db(); Cursor c = d.rawQuery(sql, null)) {
			return c.moveToFirst() ? c.getInt(0) : -99;
		}
	}

	private static Page_Topic from(Activity a) throws Exception {
		return loaded(next(a, Page_Topic.class));
	}

	private static String ids(Page_Topic t) {
		// Comma-joined ids of the loaded questions in their order, e.g. 1001,1013,4001.
		StringBuilder b = new StringBuilder();
		for (Record r : t.questions)
			b.append(b.length() == 0 ? "" : ",").append(r.getId());
		return b.toString();
	}

	private static void sql(String s) {
		try (SQLiteDatabase d = db()) {
			d.execSQL(s);
		}
	}

	private static void tapImage(TextView q) {
		Spanned text = (Spanned) q.getText();
		// Invokes the first ClickableSpan in the question text, as a tap on its embedded image
		// would; the text must be Spanned.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(q);
	}

	private static float scale(ImageView v) {
		float[] m = new float[9];
		v.getImageMatrix().getValues(m);
		// Index 0 of the 3x3 matrix values is the x scale, e.g. 1 at original size.
		return m[0];
	}

	private static void touch(View v, int action, float... xy) {
		// One pointer per x,y pair, with ids 0..n-1. For example, touch(v, 5, 100, 100, 200, 100)
		// puts a second pointer down at (200,100) while the first rests at (100,100).
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void practiseAChapterMarksSavesAndCountsItDone() throws Exception {
		ChapterFragment f = chapters();
		Page_Topic t = open(f, 0, 0);
		View v = page(t, 0);
		assertEquals("第1题：会计的基本职能是（ ）。", text(v, R.id.question));
		assertEquals("单项选择题", text(v, R.id.duoxiang));
		assertEquals("预测与决策", text(v, R.id.radioButtonB));
		assertEquals("1/2", t.pageLabel.getText().toString());
		// B is wrong here because the answer is A: the explanation opens at once and the pick is
		// stored as 2.
		v.findViewById(R.id.radioButtonB).performClick();
		idle();
		assertEquals(View.VISIBLE, v.findViewById(R.id.exp).getVisibility());
		assertTrue(text(v, R.id.explan), text(v, R.id.explan).startsWith("答案：A\n解析：会计的基本职能"));
		assertEquals(2, number("select myanswer from exam where id=1001"));
		ListView replies = (ListView) v.findViewById(R.id.itemlist);
		// Replies under the question are fetched from the stub server after answering, so their
		// count is polled.
		waitFor(() -> replies.getAdapter().getCount() == 2);

		// Leaving asks for confirmation in a popup. After pausing and resuming MainActivity, row
		// 2, the first sub-chapter of group 0, shows one of its two questions done.
		t.findViewById(R.id.ImageButton_back).performClick();
		popup().findViewById(R.id.btnOk).performClick();
		assertTrue(t.isFinishing());
		mainCtrl.pause().resume();
		idle();
		assertEquals("1/2", text(row(f.chapterList, 2), R.id.chapternums));
	}

	@Test
	public void leavingRightAfterARightAnswerDropsTheQueuedNextQuestion() throws Exception {
		Page_Topic t = open(chapters(), 0, 0);
		page(t, 0).findViewById(R.id.radioButtonA).performClick();
		t.findViewById(R.id.ImageButton_back).performClick();
		popup().findViewById(R.id.btnOk).performClick();
		// A right answer schedules a move to the next page. The test leaves at once, then runs a
		// second of looper time so that delayed work executes after finishing, and the stored
		// answer must still be 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(t.isFinishing());
		assertEquals(1, number("select myanswer from exam where id=1001"));
	}

	@Test
	public void otherQuestionTypes() throws Exception {
		Page_Topic t = open(chapters(), 2, 1);
		View tf = page(t, 0);
		// True/false questions reuse options A and B and hide option C.
		assertEquals("正确", text(tf, R.id.radioButtonA));
		assertEquals("错误", text(tf, R.id.radioButtonB));
		assertEquals(View.GONE, tf.findViewById(R.id.selectC).getVisibility());
		t.findViewById(R.id.btn_next).performClick();
		idle();
		View multi = page(t, 1);
		assertEquals("提交", text(multi, R.id.Confirm));
		// Multiple choice needs a submit press, and a submit with nothing ticked is refused.
		multi.findViewById(R.id.Confirm).performClick();
		assertEquals("请选择答案后再提交！", ShadowToast.getTextOfLatestToast());
		multi.findViewById(R.id.radioButtonA).performClick();
		multi.findViewById(R.id.radioButtonD).performClick();
		multi.findViewById(R.id.Confirm).performClick();
		idle();
		// Answers are stored as concatenated option numbers, so A and D give 14. The answer is
		// ABC, so this counts as wrong and the explanation opens.
		assertEquals(14, number("select myanswer from exam where id=1016"));
		assertEquals(View.VISIBLE, multi.findViewById(R.id.exp).getVisibility());
		assertTrue(text(multi, R.id.explan).startsWith("答案：ABC"));
		t.findViewById(R.id.btn_next).performClick();
		idle();
		View essay = page(t, 2);
		// Essay questions have no options: the button reveals the reference answer instead of
		// grading.
		assertEquals("查看参考答案", text(essay, R.id.Confirm));
		assertEquals(View.GONE, essay.findViewById(R.id.exp).getVisibility());
		essay.findViewById(R.id.Confirm).performClick();
		assertEquals(View.VISIBLE, essay.findViewById(R.id.exp).getVisibility());
		assertTrue(text(essay, R.id.explan).contains("发生额试算平衡"));
	}

	@Test
	public void moveThroughQuestionsAndResume() throws Exception {
		ChapterFragment f = chapters();
		Page_Topic t = open(f, 2, 1);
		// Stepping past either end only toasts; the page label is 1-based.
		t.findViewById(R.id.btn_pre).performClick();
		assertEquals("这是第一题！", ShadowToast.getTextOfLatestToast());
		t.findViewById(R.id.btn_next).performClick();
		idle();
		assertEquals("2/4", t.pageLabel.getText().toString());
		t.findViewById(R.id.btn_pages).performClick();
		GridView grid = (GridView) popup().findViewById(R.id.examitem);
		// The page grid jumps straight to an index, so item 3 becomes page 4/4.
		grid.performItemClick(null, 3, 3);
		idle();
		assertEquals("4/4", t.pageLabel.getText().toString());
		t.findViewById(R.id.btn_next).performClick();
		assertEquals("这是最后一题！", ShadowToast.getTextOfLatestToast());
		t.findViewById(R.id.btn_pre).performClick();
		idle();
		assertEquals("3/4", t.pageLabel.getText().toString());
		// The hardware back key goes through the same confirm popup as the back button.
		t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		popup().findViewById(R.id.btnOk).performClick();
		mainCtrl.pause().resume();
		idle();
		// Row 5 is group 2's second sub-chapter again, with its group still expanded, and it
		// reopens on the page saved at exit.
		click(f.chapterList, 5);
		Page_Topic again = loaded(next(main, Page_Topic.class));
		assertEquals("3/4", again.pageLabel.getText().toString());
	}

	@Test
	public void showAnswersOpensEveryAnalysis() throws Exception {
		Page_Topic t = open(chapters(), 2, 1);
		assertEquals(View.GONE, page(t, 0).findViewById(R.id.exp).getVisibility());
		// The answer button opens the explanation on every created page at once; a second press
		// closes them again.
		t.findViewById(R.id.btn_answer).performClick();
		idle();
		for (int i = 0; i < 2; i++) {
			assertEquals(View.VISIBLE, page(t, i).findViewById(R.id.exp).getVisibility());
			assertTrue(text(page(t, i), R.id.explan).startsWith("答案："));
		}
		t.findViewById(R.id.btn_answer).performClick();
		idle();
		assertEquals(View.GONE, page(t, 0).findViewById(R.id.exp).getVisibility());
	}

	@Test
	public void favouriteAndUnfavourite() throws Exception {
		Page_Topic t = open(chapters(), 0, 0);
		t.findViewById(R.id.btn_fav).performClick();
		assertEquals("已经加入收藏！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.tab_icon0_p, shadowOf(((ImageView) t.findViewById(R.id.imageview_fav)).getDrawable()).getCreatedFromResId());
		// Favouriting writes fav=1 to the question's row and the favourites screen lists it; a
		// second press clears the flag.
		assertEquals(1, number("select fav from exam where id=1001"));
		main.findViewById(R.id.Button_fav).performClick();
		Page_Fav3 favs = next(main, Page_Fav3.class);
		waitFor(() -> favs.favList.size() == 1);
		assertEquals(1001, favs.favList.get(0).getId());
		t.findViewById(R.id.btn_fav).performClick();
		assertEquals("已经取消收藏！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, number("select fav from exam where id=1001"));
	}

	@Test
	public void fontSizeAndNightModeRedrawAndAreSaved() throws Exception {
		Page_Topic t = open(chapters(), 0, 0);
		t.findViewById(R.id.fontmode).performClick();
		popup().findViewById(R.id.btn_huge).performClick();
		idle();
		// The huge size is 22sp, so the expected pixel size is scaledDensity times 22, while the
		// sp value itself is what is saved as fontsize.
		float px = t.getResources().getDisplayMetrics().scaledDensity * 22;
		assertEquals(px, ((TextView) page(t, 0).findViewById(R.id.question)).getTextSize(), 0.1);
		assertEquals(22f, t.getSharedPreferences("myflag", 0).getFloat("fontsize", 0), 0);
		t.findViewById(R.id.nightmode).performClick();
		idle();
		assertTrue(t.getSharedPreferences("myflag", 0).getBoolean("nightmode", false));
		assertEquals(t.getResources().getColor(R.color.font_color_night), ((TextView) page(t, 0).findViewById(R.id.question)).getCurrentTextColor());
		t.findViewById(R.id.nightmode).performClick();
		idle();
		assertFalse(t.getSharedPreferences("myflag", 0).getBoolean("nightmode", true));
		assertEquals(t.getResources().getColor(R.color.font_color_sunny), ((TextView) page(t, 0).findViewById(R.id.question)).getCurrentTextColor());
	}

	@Test
	public void otherModesOpenTheRightQuestions() throws Exception {
		ChapterFragment f = chapters();
		// Seeds answer and favourite state across the exam, zhenti and zhentimoni tables; the
		// wrong-question list below shows that 2 counts as a wrong answer and 1 as a right one.
		sql("update exam set myanswer=2 where id in(1001,1013)");
		sql("update exam set myanswer=1 where id=1002");
		sql("update zhenti set myanswer=2 where id=4001");
		sql("update exam set fav=1 where id=1002");
		sql("update zhentimoni set fav=1 where id=5001");
		View header = f.chapterList.getChildAt(0);
		header.findViewById(R.id.btn_mywrong).performClick();
		// The wrong-question list gathers rows with myanswer 2 from both exam and zhenti, so 1002,
		// answered 1, is left out.
		assertEquals("1001,1013,4001", ids(from(main)));
		header.findViewById(R.id.btn_suiji).performClick();
		// Random practice takes every question under fatherids 101 to 104, so only its size is
		// checked.
		assertEquals(number("select count(*) from exam where fatherid in(101,102,103,104)"), from(main).pageCount);
		row(f.chapterList, 1).findViewById(R.id.doques).performClick();
		assertEquals("1001,1008,1002,1003,1009", ids(from(main)));
		// Mode 7 collects favourites from both exam and zhentimoni, and the page extra is 0-based,
		// so 1 opens on 2/2.
		Page_Topic favs = practice(new Intent().putExtra("mode", 7).putExtra("name", "收藏题目").putExtra("page", 1));
		assertEquals("1002,5001", ids(favs));
		assertEquals("2/2", favs.pageLabel.getText().toString());

		((TextView) header.findViewById(R.id.text)).setText("试算平衡");
		header.findViewById(R.id.Button_search).performClick();
		Page_Search search = Robolectric.buildActivity(Page_Search.class, shadowOf(main).getNextStartedActivity()).setup().get();
		waitFor(() -> search.items.size() > 0);
		click(search.listView, 2);
		Page_Topic hit = from(search);
		// Tapping the search result opens all three matches, and the label shows it starts on the
		// second of them.
		assertEquals("1011,1016,1019", ids(hit));
		assertEquals("2/3", hit.pageLabel.getText().toString());

		header.findViewById(R.id.btn_qianghua).performClick();
		Page_Qianghua3 q = Robolectric.buildActivity(Page_Qianghua3.class, shadowOf(main).getNextStartedActivity()).setup().get();
		click(q.itemList, 6);
		assertEquals("1021,1022,1023,1024,1025,1026,1027,1028,1029,1030", ids(from(q)));

		// The second and third bottom tabs list zhenti and zhentimoni papers; their first rows
		// open 4001 onward and 5001 onward.
		main.findViewById(R.id.btn2).performClick();
		idle();
		click(((SubjectFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)).listView, 1);
		assertEquals("4001,4002,4003", ids(from(main)));
		main.findViewById(R.id.btn3).performClick();
		idle();
		click(((ClassListFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent)).listView, 1);
		assertEquals("5001,5002,5003", ids(from(main)));

		// Mode 14 with a savetag opens one five-question segment of the true/false questions.
		Intent segment = new Intent().putExtra("mode", 14).putExtra("fatherclass", 1).putExtra("chapterid", 0).putExtra("name", "判断题1-5题").putExtra("savetag", "判断题1-5题0");
		assertEquals("1008,1009,1010,1011,1012", ids(practice(segment)));
	}

	@Test
	public void linkedQuestionsShowTheSharedStem() throws Exception {
		Page_Topic t = open(chapters(), 2, 0);
		assertEquals("1006,1015,1021,1022,1023,1024,1025", ids(t));
		// This sub-chapter mixes plain and linked questions, and page 0 has no shared stem, so
		// itemLayout is hidden.
		assertEquals(View.GONE, t.itemLayout.getVisibility());
		t.findViewById(R.id.btn_pages).performClick();
		((GridView) popup().findViewById(R.id.examitem)).performItemClick(null, 2, 2);
		idle();
		assertEquals(View.VISIBLE, t.itemLayout.getVisibility());
		assertTrue(shadowOf(t.webView).getLastLoadDataWithBaseURL().data.contains("甲公司2023年5月发生下列经济业务"));
		// The scale button alternates the stem panel between 60dp, converted with
		// AppGlobals.density, and four sevenths of the screen height, with the integer division
		// done first.
		t.findViewById(R.id.btn_scale).performClick();
		assertEquals((int) (60 * AppGlobals.density), t.itemLayout.getLayoutParams().height);
		t.findViewById(R.id.btn_scale).performClick();
		assertEquals(AppGlobals.screenHeight / 7 * 4, t.itemLayout.getLayoutParams().height);
		t.findViewById(R.id.btn_pre).performClick();
		idle();
		assertEquals(View.GONE, t.itemLayout.getVisibility());
	}

	@Test
	public void aSharedStemKeepsItsPlusSigns() throws Exception {
		installBank();
		// Appends text containing '+' to the stem of every linked question; the HTML handed to the
		// web view must still contain it unchanged.
		sql("update exam set topquestion=topquestion || '资产=负债+所有者权益' where linkid<>-1");
		Page_Topic t = practice(new Intent().putExtra("mode", 21).putExtra("fatherclass", 1).putExtra("chapterid", 0).putExtra("name", "资料题1-10题").putExtra("savetag", "资料题1-10题0"));
		assertEquals(View.VISIBLE, t.itemLayout.getVisibility());
		String shown = shadowOf(t.webView).getLastLoadDataWithBaseURL().data;
		assertTrue(shown, shown.contains("资产=负债+所有者权益"));
	}

	@Test
	public void pastTheFreeLimitTheTipOffersThePurchase() throws Exception {
		// The splash runs first, as in a real start, before the chapter tab is built.
		Page_Index splash = Robolectric.buildActivity(Page_Index.class).setup().get();
		waitFor(splash::isFinishing);
		ChapterFragment f = chapters();
		// The recursive query inserts 149 extra answered rows, quesid 9001 to 9149, so the next
		// answer crosses the free limit named in the tip.
		sql("with recursive n(i) as (select 1 union all select i+1 from n where i<149) "
				+ "insert into exam (quesid, zhangjie, fatherid, mode, question, answer, myanswer) select 9000+i, 9, 9, 1, 'x', 1, 1 from n");
		Page_Topic t = open(f, 0, 0);
		page(t, 0).findViewById(R.id.radioButtonA).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View tip = popup();
		assertTrue(text(tip, R.id.content).startsWith("您已经做超过150道题"));
		assertTrue(text(tip, R.id.content).contains("开通VIP后可查看全部试题的答案解析"));
		assertEquals("1/2", t.pageLabel.getText().toString());
		// In the tip, btnBack opens PayActivity and btnOk moves on to the next question.
		tip.findViewById(R.id.btnBack).performClick();
		assertEquals(PayActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
		tip.findViewById(R.id.btnOk).performClick();
		idle();
		assertEquals("2/2", t.pageLabel.getText().toString());
		// Past the limit, a non-VIP answer only toasts that VIP is needed and keeps the
		// explanation hidden.
		page(t, 1).findViewById(R.id.radioButtonB).performClick();
		assertEquals("需要开启VIP权限后才能查看答案解析！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page(t, 1).findViewById(R.id.exp).getVisibility());
		assertFalse(PayConfig.isVip);
	}

	/**
	 * Native graphics mode gives decoded bitmaps their real pixel size, which the width and scale
	 * checks rely on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tappingAnImageOpensTheZoomPopup() throws Exception {
		ChapterFragment f = chapters();
		Page_Topic t = open(f, 1, 1);
		TextView q = (TextView) page(t, 0).findViewById(R.id.question);
		// The picture is fetched from the stub server once the question is shown, and the tap
		// waits for that download.
		waitFor(() -> StubServer.hits("img2.quizserver.example/pic/ljzj.png") == 1);
		idle();
		tapImage(q);
		idle();
		PopupWindow zoom = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ImageView image = (ImageView) zoom.getContentView().findViewById(R.id.imageView);
		// The popup shows the 48-pixel-wide picture, which is saved as the only file in the pic
		// folder.
		assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(1, new File(AppGlobals.dataRootPath, "pic").list().length);
		// Fitting scales the picture to the screen width; e.g. a 480-pixel-wide screen gives a
		// scale of 10.
		float fit = (float) AppGlobals.screenWidth / 48;
		assertEquals(fit, scale(image), 0.01);
		// Actions 0 and 1 are down and up, so two taps form a double tap that switches to original
		// size, scale 1.
		for (int action : new int[] {0, 1, 0, 1})
			touch(image, action, 50, 50);
		assertEquals("原始大小", ShadowToast.getTextOfLatestToast());
		assertEquals(1, scale(image), 0.01);
		zoom.getContentView().findViewById(R.id.Hscreen).performClick();
		assertEquals(fit, scale(image), 0.01);
		// A pinch: a second pointer goes down 100 px from the first and moves out to 200 px, then
		// both lift. Doubling the spread doubles the scale to 2 × fit.
		touch(image, 0, 100, 100);
		touch(image, 5, 100, 100, 200, 100);
		touch(image, 2, 100, 100, 300, 100);
		touch(image, 6, 100, 100, 300, 100);
		touch(image, 1, 100, 100);
		assertEquals(2 * fit, scale(image), 0.01);
		View root = zoom.getContentView().getRootView();
		// Back, sent to the popup's root view, dismisses the popup, and the picture is never
		// requested a second time.
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(zoom.isShowing());
		assertEquals(1, StubServer.hits("img2.quizserver.example/pic/ljzj.png"));
	}

	@Test
	public void reportAnErrorGoesToTheServer() throws Exception {
		Page_Topic t = open(chapters(), 0, 0);
		page(t, 0).findViewById(R.id.btnjiucuo).performClick();
		View pop = popup();
		// The title numbers the question by its position. Empty content is refused, and the report
		// carries quesid 1001 with the typed contact at the end of the contact field.
		assertEquals("纠错：第1题", text(pop, R.id.title));
		pop.findViewById(R.id.btnOk).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		((TextView) pop.findViewById(R.id.contentTxt)).setText("选项B有错别字");
		((TextView) pop.findViewById(R.id.contact)).setText("QQ 12345");
		pop.findViewById(R.id.btnOk).performClick();
		waitFor(() -> "提交反馈意见成功！".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> report = StubServer.feedback().get(0);
		assertEquals("选项B有错别字", report.get("content"));
		assertTrue(report.get("contact").endsWith("QQ 12345"));
		assertEquals("1001", report.get("quesid"));
	}

	@Test
	public void notesUnderAQuestion() throws Exception {
		Page_Topic t = open(chapters(), 0, 0);
		View v = page(t, 0);
		v.findViewById(R.id.radioButtonB).performClick();
		ListView notes = (ListView) v.findViewById(R.id.itemlist);
		waitFor(() -> notes.getAdapter().getCount() == 2);
		// morebbs opens Page_BBSReply for this question's id.
		v.findViewById(R.id.morebbs).performClick();
		Intent more = shadowOf(t).getNextStartedActivity();
		assertEquals(Page_BBSReply.class.getName(), more.getComponent().getClassName());
		assertEquals(1001, more.getIntExtra("quesid", 0));

		// Posting a note first requires logging in; after Page_Login finishes, the same button
		// opens the note popup.
		v.findViewById(R.id.submitBtn).performClick();
		Page_Login login = next(t, Page_Login.class);
		((TextView) login.findViewById(R.id.username)).setText("test");
		((TextView) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(login::isFinishing);
		v.findViewById(R.id.submitBtn).performClick();
		View pop = popup();
		((TextView) pop.findViewById(R.id.contentTxt)).setText("借贷记账法要多练习");
		pop.findViewById(R.id.btnOk).performClick();
		waitFor(() -> "发表成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Toggling answers redraws the page. The list then holds the new note first, marked as the
		// user's own, and it can be deleted.
		t.findViewById(R.id.btn_answer).performClick();
		idle();
		ListView again = (ListView) page(t, 0).findViewById(R.id.itemlist);
		waitFor(() -> again.getAdapter().getCount() == 3);
		View mine = again.getAdapter().getView(0, null, again);
		assertEquals("我的笔记", text(mine, R.id.mybiji));
		assertEquals("借贷记账法要多练习", text(mine, R.id.content));
		mine.findViewById(R.id.btn_delone).performClick();
		waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void answeringRules() throws Exception {
		Page_Topic t = open(chapters(), 3, 0);
		View v = page(t, 0);
		assertEquals("多项选择题", text(v, R.id.duoxiang));
		// A right multiple answer, A and B stored as 12, keeps the explanation closed and moves to
		// the next page after a delay, so currentPage is still 0 right after submitting.
		v.findViewById(R.id.radioButtonA).performClick();
		v.findViewById(R.id.radioButtonB).performClick();
		v.findViewById(R.id.Confirm).performClick();
		assertEquals(View.GONE, v.findViewById(R.id.exp).getVisibility());
		assertEquals(0, t.currentPage);
		waitFor(() -> t.currentPage == 1);
		assertEquals(12, number("select myanswer from exam where id=1007"));
		View w = page(t, 1);
		w.findViewById(R.id.radioButtonA).performClick();
		w.findViewById(R.id.radioButtonC).performClick();
		// A wrong answer opens the explanation; ticking B and submitting again leaves the stored
		// 13 unchanged.
		w.findViewById(R.id.Confirm).performClick();
		assertEquals(View.VISIBLE, w.findViewById(R.id.exp).getVisibility());
		w.findViewById(R.id.radioButtonB).performClick();
		w.findViewById(R.id.Confirm).performClick();
		assertEquals(13, number("select myanswer from exam where id=1017"));
		t.findViewById(R.id.btn_pages).performClick();
		GridView grid = (GridView) popup().findViewById(R.id.examitem);
		// The page grid gives page 0 the right-answer background and page 1 the wrong-answer one.
		assertEquals(R.drawable.bg_examitem_r, shadowOf(grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bg_examitem_w, shadowOf(grid.getAdapter().getView(1, null, grid).findViewById(R.id.ll).getBackground()).getCreatedFromResId());

		sql("update zhenti set myanswer=2 where id=4001");
		// Mode -1 with chapterid 21 collects wrong questions, here 1017 from exam and 4001 from
		// zhenti; answering and favouriting 4001 write to zhenti.
		Page_Topic wrong = practice(new Intent().putExtra("mode", -1).putExtra("chapterid", 21).putExtra("name", "错题练习"));
		assertEquals("1017,4001", ids(wrong));
		wrong.findViewById(R.id.btn_next).performClick();
		idle();
		page(wrong, 1).findViewById(R.id.radioButtonA).performClick();
		assertEquals(1, number("select myanswer from zhenti where id=4001"));
		wrong.findViewById(R.id.btn_fav).performClick();
		assertEquals(1, number("select fav from zhenti where id=4001"));
	}

	@Test
	public void displayRules() throws Exception {
		ChapterFragment f = chapters();
		// Saved page indices are keyed by "pagenow_" plus savetag. The 7 lies beyond the first
		// chapter's three questions, so it opens on 1/3, while the 3 in the four-question chapter
		// opens on 4/4.
		app.getSharedPreferences("myflag", 0).edit().putInt("pagenow_第一节 会计要素1021", 7).putInt("pagenow_第二节 试算平衡1032", 3).commit();
		Page_Topic t = open(f, 1, 0);
		assertEquals("1/3", t.pageLabel.getText().toString());
		t.findViewById(R.id.btn_answer).performClick();
		idle();
		// A question without explanation text shows a fixed no-explanation line.
		assertTrue(text(page(t, 1), R.id.explan).endsWith("解析：本题暂无解析。"));
		t.findViewById(R.id.ImageButton_back).performClick();
		// btnBack in the exit popup keeps the screen open.
		popup().findViewById(R.id.btnBack).performClick();
		assertFalse(t.isFinishing());
		Page_Topic table = practice(new Intent().putExtra("mode", 2).putExtra("fatherclass", 1).putExtra("chapterid", 1032).putExtra("name", "第二节 试算平衡").putExtra("savetag", "第二节 试算平衡1032"));
		assertEquals("4/4", table.pageLabel.getText().toString());
		// That last page shows its question in webquestion instead of the plain TextView.
		assertEquals(View.VISIBLE, page(table, 3).findViewById(R.id.webquestion).getVisibility());
		assertEquals(View.GONE, page(table, 3).findViewById(R.id.question).getVisibility());
	}

	@Test
	public void errorPaths() throws Exception {
		ChapterFragment f = chapters();
		// No wrong answers are recorded yet, so the wrong-question mode shows an empty-section
		// dialog, and its OK button finishes the screen.
		f.chapterList.getChildAt(0).findViewById(R.id.btn_mywrong).performClick();
		Page_Topic none = from(main);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("本版块没有题目！", shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(none.isFinishing());

		// Puts a remote image into question 1001, stops the server and sets a logged-in session
		// directly in AppGlobals, so each network path below fails.
		sql("update exam set question='看图：<img src=\"http://content.example/pic/t2.png\">' where id=1001");
		StubServer.stop();
		AppGlobals.token = "SessionId=1";
		AppGlobals.loggedIn = true;
		AppGlobals.userName = "考友小李";
		Page_Topic t = open(f, 0, 0);
		View v = page(t, 0);
		v.findViewById(R.id.radioButtonB).performClick();
		ListView notes = (ListView) v.findViewById(R.id.itemlist);
		TextView q = (TextView) v.findViewById(R.id.question);
		tapImage(q);
		// With the image not downloaded, tapping it only toasts that the download is in progress.
		assertEquals("图片正在下载中...", ShadowToast.getTextOfLatestToast());
		v.findViewById(R.id.btnjiucuo).performClick();
		View pop = popup();
		((TextView) pop.findViewById(R.id.contentTxt)).setText("x");
		pop.findViewById(R.id.btnOk).performClick();
		waitFor(() -> "提交失败！".equals(ShadowToast.getTextOfLatestToast()));
		v.findViewById(R.id.submitBtn).performClick();
		pop = popup();
		pop.findViewById(R.id.btnOk).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		((TextView) pop.findViewById(R.id.contentTxt)).setText("y");
		// The latest toast is already the failure text, so it is cleared; otherwise the wait below
		// would pass before the note's own failure.
		ShadowToast.reset();
		pop.findViewById(R.id.btnOk).performClick();
		waitFor(() -> "提交失败！".equals(ShadowToast.getTextOfLatestToast()));
		// A failed post adds nothing to the notes list.
		assertEquals(0, notes.getAdapter().getCount());

		// With the database file deleted, Page_Topic finishes at once with the data-fault toast.
		new File(AppGlobals.dataRootPath, AppGlobals.DB_NAME).delete();
		Page_Topic broken = Robolectric.buildActivity(Page_Topic.class, new Intent().putExtra("mode", 3)).setup().get();
		assertTrue(broken.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据出现故障"));
	}
}
