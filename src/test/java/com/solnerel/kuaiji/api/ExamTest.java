/*
 * These tests drive the mock exam under Robolectric. The path runs from the main screen's exam
 * button, through the popup, into Page_Exam3, where questions are answered by tapping option
 * views. Submitting goes through the confirm popup into Page_ExamResult, and the tests then read
 * the examresult3 table to see what was saved. The helpers share the fields main, examCtl and
 * exam, so startExam must run before any helper that touches exam. Popups and dialogs are always
 * fetched as the latest one Robolectric recorded, so each helper has to follow the tap that opened
 * it.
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
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnerel.data.Record;
import com.solnerel.pay.PayActivity;
import com.solnerel.pay.PayConfig;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class ExamTest extends AppTestBase {

	/**
	 * Option numbers 1 to 4 map in order to these radio ids, so answer digit d is index d-1. For a
	 * key k from 1 to 4, index k % 4 is always a different option: key 4 gives index 0 (A), key 2
	 * gives index 2 (C).
	 */
	private static final int[] OPTIONS = { R.id.radioButtonA, R.id.radioButtonB, R.id.radioButtonC, R.id.radioButtonD };

	private MainActivity main;
	private ActivityController<Page_Exam3> examCtl;
	private Page_Exam3 exam;

	@After
	public void endExam() {
		// Tests that never start an exam leave this null and skip the step.
		if (exam != null)
			exam.examEnded = true;
	}

	private void startMain() throws Exception {
		installBank();
		// setup() runs create, start and resume so the views exist before idle() drains the main
		// looper.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	/** Tab 1's exam button, then the popup's exam button. */
	private Page_Exam3 startExam() throws Exception {
		// A test that already opened the main screen reuses it, so the exam is launched from that
		// same MainActivity and its started intent is read there.
		if (main == null)
			startMain();
		main.findViewById(R.id.exam).performClick();
		popup().getContentView().findViewById(R.id.exam).performClick();
		// Robolectric only records started activities, so the recorded intent is replayed into a
		// new controller. examCtl is kept so a test can later pause, stop and restart this same
		// exam.
		examCtl = Robolectric.buildActivity(Page_Exam3.class, shadowOf(main).getNextStartedActivity()).setup();
		exam = examCtl.get();
		// pager stays null until the exam has built its pages, so later helpers wait for it.
		waitFor(() -> exam.pager != null);
		return exam;
	}

	private PopupWindow popup() {
		return shadowOf(app).getLatestPopupWindow();
	}

	private String popupText() {
		return ((TextView) popup().getContentView().findViewById(R.id.content)).getText().toString();
	}

	private void popupClick(int id) {
		popup().getContentView().findViewById(id).performClick();
		idle();
	}

	private static AlertDialog dialog(String message) {
		// The message is checked before the dialog is returned, so a wrong dialog fails here
		// rather than at the button press.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(d).getMessage().toString());
		return d;
	}

	private static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}

	private static void back(Activity a) {
		// Only a key-down is dispatched; the exam and result screens already react to it.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private View page(int i) {
		// Idling first lets a page created by the last jump attach before the fragments are
		// searched.
		idle();
		// ViewPager keeps only nearby pages alive, so the page is found through the fragment
		// manager by its pageIndex. A page whose view is not built yet does not count and ends in
		// the AssertionError.
		for (Fragment f : exam.getSupportFragmentManager().getFragments())
			if (f instanceof QuestionFragment2 && ((QuestionFragment2) f).pageIndex == i && f.getView() != null)
				return f.getView();
		throw new AssertionError("no page " + i);
	}

	/** Opens the answer card and taps cell i. */
	private GridView jump(int i) {
		// This opens the answer card popup and taps grid cell i, using i as both position and id.
		// The grid is returned so cell() can read each cell's background.
		exam.findViewById(R.id.btn_pages).performClick();
		GridView grid = (GridView) popup().getContentView().findViewById(R.id.examitem);
		grid.performItemClick(null, i, i);
		idle();
		return grid;
	}

	/** Jumps to question i and taps the options of the digits; a multiple choice is then submitted. */
	private void answer(int i, int digits) {
		jump(i);
		View v = page(i);
		// Each decimal digit is one tap: 24 taps B then D. A digit of 0 or above 4 falls outside
		// OPTIONS and throws.
		for (char c : String.valueOf(digits).toCharArray())
			v.findViewById(OPTIONS[c - '1']).performClick();
		// Modes 3 and up need the Confirm button, while the other modes take the answer on the
		// tap. The 500 ms idle then lets the queued move to the next page run.
		if (exam.questions.get(i).getMode() >= 3)
			v.findViewById(R.id.Confirm).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private Page_ExamResult submit() {
		exam.findViewById(R.id.jiaoquan).performClick();
		popupClick(R.id.btnOk);
		return next(exam, Page_ExamResult.class);
	}

	private static int cell(GridView grid, int i) {
		// A fresh cell view is built from the adapter, and its ll background's source resource
		// shows the answer state.
		View v = grid.getAdapter().getView(i, null, grid).findViewById(R.id.ll);
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static int mark(View page, int option) {
		// Reads the resource the option's button drawable was created from. In review this is
		// btn_radio_y for the key and btn_radio_n for a wrong choice.
		return shadowOf(((CompoundButton) page.findViewById(OPTIONS[option - 1])).getButtonDrawable()).getCreatedFromResId();
	}

	private static boolean countdownRunning() {
		// Every live thread is scanned for a Page_Exam3.CountdownThread instance.
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof Page_Exam3.CountdownThread);
	}

	private static int rows() {
		// The database file is opened directly, and try-with-resources closes both the cursor and
		// the database.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(AppGlobals.dataRootPath, AppGlobals.DB_NAME).getPath(), null, 0);
				Cursor c = db.rawQuery("select count(*) from examresult3", null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	@Test
	public void mockExamDrawsBySpecCountsDownAndAnswersByTapping() throws Exception {
		startExam();
		// subject 1 spec "1|20|1,3|20|2,2|20|1,999|10|2" over the sample bank: 8 single, 5 multiple, 5 true/false, two linked groups of 5
		assertEquals(28, exam.questionCount);
		assertEquals("1/28", exam.pageNumberView.getText().toString());
		for (int i = 0; i < 28; i++) {
			Record r = exam.questions.get(i);
			// Index ranges follow the spec order: 0 to 7 spec 1, 8 to 12 spec 3, 13 to 17 spec 2,
			// and 18 to 27 the linked groups, checked as 4.
			int spec = i < 8 ? 1 : i < 13 ? 3 : i < 18 ? 2 : 4;
			// A spec-1 question whose key is above 10 (more than one digit, such as 13) is
			// expected in mode 3.
			assertEquals(spec == 1 && r.getAnswer() > 10 ? 3 : spec, r.getMode());
			assertEquals(spec == 3 || spec == 4 ? 2 : 1, r.getScore());
			// Questions 18 to 22 carry question 18's id as their linkId, and 23 to 27 carry
			// question 23's.
			assertEquals(i < 18 ? -1 : exam.questions.get(i < 23 ? 18 : 23).getId(), r.getLinkId());
		}
		// A reading of 0:59: shows the countdown has started ticking down from the hour.
		waitFor(() -> exam.hintView.getText().toString().startsWith("0:59:"));

		// Picks index 0 or 1, whichever has mode 1. The test relies on one of the first two being
		// a plain single choice.
		int single = exam.questions.get(0).getMode() == 1 ? 0 : 1;
		Record r = exam.questions.get(single);
		jump(single);
		assertEquals((single + 1) + "/28", exam.pageNumberView.getText().toString());
		assertEquals(View.GONE, exam.itemLayout.getVisibility());
		// Option key % 4 + 1 is never the key itself: key 3 taps D. The cell check below therefore
		// expects a wrong mark.
		page(single).findViewById(OPTIONS[r.getAnswer() % 4]).performClick();
		assertEquals(r.getAnswer() % 4 + 1, r.getMyAnswer());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(single + 1, exam.pager.getCurrentItem());

		jump(8);
		View multi = page(8);
		// Confirm with nothing chosen only shows the toast and leaves myAnswer at -1.
		multi.findViewById(R.id.Confirm).performClick();
		assertEquals("这是多选题，请选择答案后提交！", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, exam.questions.get(8).getMyAnswer());
		answer(8, exam.questions.get(8).getAnswer());
		assertEquals(9, exam.pager.getCurrentItem());

		jump(20);
		// The item layout shows only on linked questions; it was GONE on the single-choice page.
		assertEquals(View.VISIBLE, exam.itemLayout.getVisibility());
		GridView grid = jump(0);
		// The wrong single is marked _w, the correct multiple _r, and the untouched question 9 the
		// plain background. Tapping cell 0 also moves the pager back to page 0.
		assertEquals(R.drawable.bg_examitem_w, cell(grid, single));
		assertEquals(R.drawable.bg_examitem_r, cell(grid, 8));
		assertEquals(R.drawable.bg_examitem, cell(grid, 9));
		assertEquals(0, exam.pager.getCurrentItem());
	}

	@Test
	public void aSharedStemKeepsItsPlusSigns() throws Exception {
		startMain();
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(AppGlobals.dataRootPath, AppGlobals.DB_NAME).getPath(), null, 0)) {
			// Text holding '+' signs is appended to every linked row's stem before the exam loads.
			// The check then reads the HTML last loaded into questionView.
			db.execSQL("update exam set topquestion=topquestion || '资产=负债+所有者权益' where linkid<>-1");
		}
		startExam();
		jump(18);
		String shown = shadowOf(exam.questionView).getLastLoadDataWithBaseURL().data;
		assertTrue(shown, shown.contains("资产=负债+所有者权益"));
	}

	@Test
	public void submitAsksThenScoresAgainstTheKeysSavesAndShowsTheResult() throws Exception {
		startExam();
		// wrong is the question just after right and is answered with key % 4 + 1, which always
		// misses.
		int right = exam.questions.get(0).getMode() == 1 ? 0 : 1, wrong = right + 1;
		answer(right, exam.questions.get(right).getAnswer());
		answer(wrong, exam.questions.get(wrong).getAnswer() % 4 + 1);
		answer(8, exam.questions.get(8).getAnswer());
		// key / 10 keeps only the first digit of a two-digit key, so 24 taps only B: a partial
		// answer that scores nothing.
		answer(9, exam.questions.get(9).getAnswer() / 10);
		answer(13, exam.questions.get(13).getAnswer());
		answer(18, exam.questions.get(18).getAnswer());
		exam.findViewById(R.id.jiaoquan).performClick();
		// 22 = 28 questions minus the 6 answered.
		assertEquals("您还有22道题未做，是否交卷？", popupText());
		// btnBack closes the prompt and the exam goes on.
		popupClick(R.id.btnBack);
		assertFalse(exam.examEnded);
		Page_ExamResult result = submit();
		// 1 (single) + 2 (multiple) + 1 (true/false) + 2 (linked); the wrong single and the partial multiple give none
		assertEquals("6", ((TextView) result.findViewById(R.id.score)).getText().toString());
		String time = ((TextView) result.findViewById(R.id.times)).getText().toString();
		assertTrue(time, time.matches("0:0\\d:\\d\\d"));
		assertEquals("会计基础", ((TextView) result.findViewById(R.id.classic)).getText().toString());
		assertEquals("继续努力，相信你能行的！", ((TextView) result.findViewById(R.id.words)).getText().toString());
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(AppGlobals.dataRootPath, AppGlobals.DB_NAME).getPath(), null, 0);
				Cursor c = db.rawQuery("select class, score, time, datetime, data from examresult3", null)) {
			assertTrue(c.moveToFirst());
			assertEquals("1", c.getString(0));
			assertEquals("6", c.getString(1));
			assertEquals(time, c.getString(2));
			assertTrue(c.getString(3).matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d:\\d\\d"));
			String[] data = c.getString(4).split("\\|");
			assertEquals(28, data.length);
			// The data column holds one "id,myAnswer" entry per question joined by '|'. Question
			// 18 was answered with its key, and question 27 was never answered, so it stores -1.
			assertEquals(exam.questions.get(18).getId() + "," + exam.questions.get(18).getAnswer(), data[18]);
			assertEquals(exam.questions.get(27).getId() + ",-1", data[27]);
		}
	}

	@Test
	public void whenTheTimeRunsOutTheExamIsSubmittedTheSameWay() throws Exception {
		startExam();
		answer(13, exam.questions.get(13).getAnswer());
		exam.startTime -= exam.timeLimit; // the hour has passed on the clock the countdown reads
		// The countdown reads startTime, so moving it back a full timeLimit makes the next tick
		// end the exam.
		waitFor(() -> popup().isShowing() && popupText().equals("您已经用完了考试时间，请交卷！"));
		assertTrue(exam.examEnded);
		// With btnBack hidden, the time-up popup can only be confirmed.
		assertEquals(View.GONE, popup().getContentView().findViewById(R.id.btnBack).getVisibility());
		waitFor(() -> !countdownRunning());
		popupClick(R.id.btnOk);
		Page_ExamResult result = next(exam, Page_ExamResult.class);
		// Only question 13, a one-point true/false answered with its key, scores.
		assertEquals("1", ((TextView) result.findViewById(R.id.score)).getText().toString());
		// The shifted startTime makes the recorded time run just past an hour.
		assertTrue(((TextView) result.findViewById(R.id.times)).getText().toString().startsWith("1:0"));
		assertEquals(1, rows());
	}

	@Test
	public void backAsksAndQuittingLeavesNothingFiring() throws Exception {
		startExam();
		waitFor(() -> countdownRunning());
		// Kept to show that no new popup (such as a time-up prompt) appears after quitting.
		PopupWindow before = popup();
		back(exam);
		press(dialog("确定要退出考试吗？"), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(exam.isFinishing());
		back(exam);
		press(dialog("确定要退出考试吗？"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(exam.isFinishing());
		// Pushing startTime past the limit after quitting checks that the ending countdown neither
		// prompts, opens a result nor saves a row.
		exam.startTime -= exam.timeLimit;
		waitFor(() -> !countdownRunning());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertSame(before, popup());
		assertNull(shadowOf(exam).getNextStartedActivity());
		assertEquals(0, rows());
	}

	@Test
	public void quittingRightAfterAnAnswerDropsTheQueuedMove() throws Exception {
		startExam();
		int single = exam.questions.get(0).getMode() == 1 ? 0 : 1;
		jump(single);
		// The tap queues a move to the next page. Quitting before it runs, then idling past its
		// delay, must only leave the activity finishing.
		page(single).findViewById(OPTIONS[0]).performClick();
		back(exam);
		press(dialog("确定要退出考试吗？"), DialogInterface.BUTTON_POSITIVE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(exam.isFinishing());
	}

	@Test
	public void reviewAfterTheExamIsBehindThePurchaseCheck() throws Exception {
		startExam();
		Page_ExamResult result = submit();
		result.findViewById(R.id.Button_daan).performClick();
		// Without VIP, the review button opens a popup. btnOk only shows a toast and stays, while
		// btnBack starts PayActivity.
		assertTrue(popupText().startsWith("需要开启VIP权限后才能查看模拟考试答案解析。"));
		popupClick(R.id.btnOk);
		assertEquals("需要开启VIP权限后才能查看模拟考试答案解析！", ShadowToast.getTextOfLatestToast());
		assertFalse(result.isFinishing());
		popupClick(R.id.btnBack);
		assertEquals(PayActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		assertFalse(result.isFinishing());
	}

	@Test
	public void examRecordsListOpenBehindThePurchaseCheckAndClear() throws Exception {
		startMain();
		main.findViewById(R.id.exam).performClick();
		popupClick(R.id.record);
		// With no saved results, the records screen shows a dialog, and confirming it finishes
		// that screen.
		Page_ExamRecord3 empty = next(main, Page_ExamRecord3.class);
		press(dialog("目前没有考试记录！"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(empty.isFinishing());

		startExam();
		answer(13, exam.questions.get(13).getAnswer());
		// Back on the result screen shows a popup, and btnOk leaves both screens, returning to
		// main.
		back(submit());
		popupClick(R.id.btnOk);
		main.findViewById(R.id.record).performClick();
		Page_ExamRecord3 records = next(main, Page_ExamRecord3.class);
		ListView list = (ListView) records.findViewById(R.id.itemlist);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The title carries the attempt number and the score of 1 from question 13.
		assertEquals("第1次考试（1分）", ((TextView) row.findViewById(R.id.title)).getText().toString());
		String times = ((TextView) row.findViewById(R.id.times)).getText().toString();
		// The duration and the saved datetime are joined by two spaces.
		assertTrue(times, times.matches("0:0\\d:\\d\\d  \\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("[会计基础]", ((TextView) row.findViewById(R.id.tables)).getText().toString());

		// Opening a saved result also passes through the purchase popup, and btnBack starts
		// PayActivity.
		list.performItemClick(row, 0, 0);
		assertTrue(popupText().startsWith("需要开启VIP权限后才能查看此次模拟考试的详细题目及解析。"));
		popupClick(R.id.btnBack);
		assertEquals(PayActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());

		// delall empties the list, shows the cleared message and deletes every examresult3 row.
		records.findViewById(R.id.delall).performClick();
		idle();
		assertEquals(0, list.getCount());
		assertEquals("所有内容已经清空！", ((TextView) records.findViewById(R.id.class_name)).getText().toString());
		assertEquals(0, rows());
	}

	@Test
	public void leavingTheResultScreenAsksAndReturnsToTheMainScreen() throws Exception {
		startExam();
		Page_ExamResult result = submit();
		result.findViewById(R.id.Button_back).performClick();
		// The negative button keeps the result screen open.
		press(dialog("是否退出？"), DialogInterface.BUTTON_NEGATIVE);
		back(result);
		assertEquals("您还需要看看考试结果吗？", popupText());
		// btnBack on the leave prompt opens the review purchase popup instead of leaving.
		popupClick(R.id.btnBack);
		assertTrue(popupText().startsWith("需要开启VIP权限后才能查看模拟考试答案解析。"));
		assertFalse(result.isFinishing() || exam.isFinishing());
		back(result);
		// Confirming the leave prompt finishes both the result and the exam, but not main.
		popupClick(R.id.btnOk);
		assertTrue(result.isFinishing() && exam.isFinishing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void onceBoughtReviewShowsTheAnswersAfterTheExamAndFromTheRecords() throws Exception {
		// The server is told this device id has paid. The splash then sets PayConfig.isVip and
		// finishes.
		StubServer.markPaidSn(AppGlobals.getDeviceId2(app));
		Page_Index start = Robolectric.buildActivity(Page_Index.class).setup().get();
		waitFor(() -> PayConfig.isVip && start.isFinishing());
		startExam();
		int right = exam.questions.get(0).getMode() == 1 ? 0 : 1;
		int key = exam.questions.get(right).getAnswer();
		answer(right, key);
		// 3 - key swaps a true/false key between 1 and 2, so question 13 is answered wrongly.
		answer(13, 3 - exam.questions.get(13).getAnswer());
		Page_ExamResult result = submit();
		// The exam is paused and stopped as it would be beneath the result screen. Review finishes
		// the result screen, and the restarted exam shows the review state.
		examCtl.pause().stop();
		result.findViewById(R.id.Button_daan).performClick();
		assertTrue(result.isFinishing());
		examCtl.restart().start().resume();
		idle();
		assertEquals(View.GONE, exam.findViewById(R.id.jiaoquan).getVisibility());
		assertEquals(0, exam.pager.getCurrentItem());
		jump(right);
		View p = page(right);
		assertEquals(R.drawable.btn_radio_y, mark(p, key));
		assertEquals(View.VISIBLE, p.findViewById(R.id.exp).getVisibility());
		// The explanation starts with the key's letter: key 2 gives 'B'.
		assertTrue(((TextView) p.findViewById(R.id.explan)).getText().toString().startsWith("答案：" + (char) ('A' + key - 1)));
		jump(13);
		assertEquals(R.drawable.btn_radio_n, mark(page(13), 3 - exam.questions.get(13).getAnswer()));

		main.findViewById(R.id.record).performClick();
		Page_ExamRecord3 records = next(main, Page_ExamRecord3.class);
		ListView list = (ListView) records.findViewById(R.id.itemlist);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent review = shadowOf(records).getNextStartedActivity();
		// A saved record opens Page_Exam3 with mode 999.
		assertEquals(999, review.getIntExtra("mode", 0));
		// Captured before exam is reassigned to the review activity below.
		Record saved = exam.questions.get(13);
		exam = Robolectric.buildActivity(Page_Exam3.class, review).setup().get();
		waitFor(() -> exam.pager != null);
		assertEquals(28, exam.questionCount);
		assertEquals(View.GONE, exam.findViewById(R.id.jiaoquan).getVisibility());
		assertEquals(saved.getId(), exam.questions.get(13).getId());
		// The review rebuilds the saved order and answers from the stored data column.
		assertEquals(3 - saved.getAnswer(), exam.questions.get(13).getMyAnswer());
		jump(13);
		assertEquals(R.drawable.btn_radio_n, mark(page(13), 3 - saved.getAnswer()));
		assertEquals(View.VISIBLE, page(13).findViewById(R.id.exp).getVisibility());
	}
}
