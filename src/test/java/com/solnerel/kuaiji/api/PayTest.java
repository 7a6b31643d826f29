/*
 * Drives the VIP purchase flows end to end under Robolectric. Each test boots the app through the
 * splash into MainActivity, opens a pay-related screen from the left menu, and clicks through it.
 * It then checks toasts, started activities, the "myflag" preferences, PayConfig's static VIP
 * state and what StubServer recorded. Background work runs on AsyncTask's pool, so tests either
 * poll with waitFor or call settle() and then idle() before asserting. PayTask and IWXAPI return
 * whatever static result was last set on them, and the @After method puts both back so one test's
 * payment outcome does not carry into the next.
 */
package com.solnerel.kuaiji.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solnerel.kuaiji.api.wxapi.WXPayEntryActivity;
import com.solnerel.pay.Page_FCode;
import com.solnerel.pay.Page_GetVIP;
import com.solnerel.pay.PayActivity;
import com.solnerel.pay.PayConfig;
import com.solnerel.recommend.recommend;
import com.solnerel.share.Page_Share;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

public class PayTest extends AppTestBase {

	@After
	public void resetStandIns() {
		// With these starting values an Alipay payment ends in the "支付失败！" toast and a WeChat
		// payment in "微信支付失败！", as the first test shows.
		PayTask.setResultStatus("6001");
		IWXAPI.setPayResult(-2);
	}

	/**
	 * Named preferences file holding the VIP keys the app writes: payapp, qixiandate and the saved
	 * trade numbers WXOutTradNo and ZFBOutTradNo.
	 */
	private SharedPreferences flags() {
		return app.getSharedPreferences("myflag", 0);
	}

	/**
	 * Formats today plus the given number of days as yyyy-MM-dd in the default time zone; the long
	 * literal keeps days * 86400000 from overflowing int. For example, day(365) is the date one
	 * year ahead and day(-1) is yesterday.
	 */
	private static String day(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Resource id the ImageView's current drawable was created from, so selected and unselected
	 * radio images can be compared by id.
	 */
	private static int imageRes(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Waits until the background tasks have finished and posted their results (the screen has not run them yet). */
	private static void settle() throws Exception {
		// The cast relies on AsyncTask's shared pool being a ThreadPoolExecutor. Once nothing is
		// running or queued, results have been posted to the main looper, which is why callers
		// follow with idle().
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())
			Thread.sleep(10);
	}

	/** Opens the left menu and clicks one of its rows. */
	private static void menuRow(MainActivity main, int id) {
		// The home menu item opens the drawer, after which the row's view can be clicked directly.
		shadowOf(main).clickMenuItem(android.R.id.home);
		main.findViewById(id).performClick();
	}

	/** The app's start (splash, then the main screen) when it is not the first launch. */
	private MainActivity start() throws Exception {
		// Marking the launch as not the first, with ver 1, lets the splash finish on its own.
		app.getSharedPreferences("Page_Index", 0).edit().putBoolean("first", false).putInt("ver", 1).commit();
		Page_Index splash = Robolectric.buildActivity(Page_Index.class).setup().get();
		waitFor(() -> splash.isFinishing());
		// The splash's start-up tasks must finish and their posted results must run before
		// MainActivity is taken, so its state reflects them.
		settle();
		idle();
		return next(splash, MainActivity.class);
	}

	/** The buy screen, opened from the left menu's VIP row. */
	private PayActivity buyScreen() throws Exception {
		MainActivity main = start();
		menuRow(main, R.id.btn_vip);
		return next(main, PayActivity.class);
	}

	@Test
	public void buyVipFromMenuRefusesUnpickedFailsUnpaidAndActivatesWhenWeChatPays() throws Exception {
		// Alipay and WeChat are priced differently, 18.8 and 19.8, and these amounts recur on the
		// result screen and in the server report.
		PayActivity pay = buyScreen();
		assertEquals("支付宝支付：￥18.8元", ((TextView) pay.findViewById(R.id.alipay_price)).getText().toString());
		assertEquals("微信支付：￥19.8元", ((TextView) pay.findViewById(R.id.weixin_price)).getText().toString());

		// Paying with neither method picked only shows a toast and starts nothing.
		pay.findViewById(R.id.btn_pay).performClick();
		assertEquals("请选择支付方式。", toast());
		assertNull(shadowOf(pay).getNextStartedActivity());

		pay.findViewById(R.id.btn_alipay).performClick();
		assertEquals(R.drawable.pay_select_on, imageRes(pay, R.id.alipay_select));
		assertEquals("￥18.8元", ((TextView) pay.findViewById(R.id.price1)).getText().toString());
		// With the default Alipay status the payment fails and no Alipay trade number is left in
		// the preferences.
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> "支付失败！".equals(toast()));
		assertFalse(PayConfig.isVip);
		assertNull(flags().getString("ZFBOutTradNo", null));

		pay.findViewById(R.id.btn_weixin).performClick();
		assertEquals(R.drawable.pay_select_on, imageRes(pay, R.id.weixin_select));
		// Picking WeChat moves the selected image off Alipay, so only one method is marked at a
		// time.
		assertEquals(R.drawable.btn_radio_n, imageRes(pay, R.id.alipay_select));
		pay.findViewById(R.id.btn_pay).performClick();
		// WeChat answers through WXPayEntryActivity, so the result is read from that screen rather
		// than from a toast. A failure grants nothing and reports nothing to the server.
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		WXPayEntryActivity result = next(pay, WXPayEntryActivity.class);
		assertEquals("微信支付失败！", ((TextView) result.findViewById(R.id.result_txt)).getText().toString());
		assertFalse(PayConfig.isVip || flags().getBoolean("payapp", false));
		assertTrue(StubServer.payReports().isEmpty());

		// A zero pay result makes the next WeChat payment succeed: VIP is set in memory and in the
		// preferences, the end date is set 365 days ahead, and exactly one report reaches the
		// server.
		IWXAPI.setPayResult(0);
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		result = next(pay, WXPayEntryActivity.class);
		assertEquals("微信支付成功！", ((TextView) result.findViewById(R.id.result_txt)).getText().toString());
		assertEquals("￥19.8", ((TextView) result.findViewById(R.id.price)).getText().toString());
		assertTrue(PayConfig.isVip && flags().getBoolean("payapp", false));
		assertEquals(day(365), PayConfig.vipEndDate);
		assertEquals(day(365), flags().getString("qixiandate", null));
		waitFor(() -> StubServer.payReports().size() == 1);
		// The report joins, with vertical bars, the SN shown on the VIP page, the paid price, the
		// app number 23, the channel tag and the 365 days.
		assertEquals("8613572468|19.8|23|wxdefault|365", StubServer.payReports().get(0));
	}

	@Test
	public void pendingWeChatAnswerAfterUnpaidAlipayIsNoAlipaySuccess() throws Exception {
		PayActivity pay = buyScreen();
		pay.findViewById(R.id.btn_weixin).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		// The WeChat result screen is started but left unread while Alipay is tried and fails.
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		pay.findViewById(R.id.btn_alipay).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> "支付失败！".equals(toast()));
		// Opening that screen afterwards must still show the WeChat failure, not an Alipay
		// success, and must grant no VIP.
		WXPayEntryActivity result = next(pay, WXPayEntryActivity.class);
		assertEquals("微信支付失败！", ((TextView) result.findViewById(R.id.result_txt)).getText().toString());
		assertFalse(PayConfig.isVip || flags().getBoolean("payapp", false));
		// The pause gives any late report time to arrive before the report list is checked as
		// empty.
		Thread.sleep(300);
		assertTrue(StubServer.payReports().isEmpty());
	}

	@Test
	public void startAsksServerForSavedTradesKeepsThemUnpaidRevokesExpiredVipAndTurnsVipOncePaid() throws Exception {
		// Seeds a VIP flag whose end date was yesterday, plus one pending trade number per
		// channel.
		flags().edit().putBoolean("payapp", true).putString("qixiandate", day(-1))
				.putString("WXOutTradNo", "wx-pending").putString("ZFBOutTradNo", "zfb-pending").commit();
		start();
		// Start-up asks the server about the saved trades: once on WxOrderQuery and twice on
		// GetPayState.
		waitFor(() -> StubServer.hits("api/WxOrderQuery") == 1 && StubServer.hits("api/GetPayState") == 2);
		settle();
		idle();
		// The expired VIP is revoked, while the unpaid trade numbers stay saved so a later start
		// can ask again.
		assertFalse(PayConfig.isVip || flags().getBoolean("payapp", true));
		assertEquals("wx-pending", flags().getString("WXOutTradNo", null));
		assertEquals("zfb-pending", flags().getString("ZFBOutTradNo", null));

		// Once the server reports the WeChat trade as paid, the next start grants a fresh 365-day
		// VIP and clears both saved trade numbers.
		StubServer.markPaid("wx-pending");
		start();
		waitFor(() -> PayConfig.isVip);
		assertEquals(day(365), flags().getString("qixiandate", null));
		assertTrue(flags().getBoolean("payapp", false));
		assertNull(flags().getString("WXOutTradNo", null));
		assertNull(flags().getString("ZFBOutTradNo", null));
	}

	@Test
	public void vipBoughtForThisSnShowsEndDateOnVipRowAndGoldCrown() throws Exception {
		assertEquals(R.drawable.gray_crown, imageRes(start(), R.id.crown));
		// After the server records a purchase for this SN, a new start shows the gold crown and
		// hides the get-VIP row.
		StubServer.markPaidSn("8613572468");
		MainActivity main = start();
		assertEquals(R.drawable.golden_crown, imageRes(main, R.id.crown));
		assertEquals(View.GONE, main.findViewById(R.id.btn_getvip).getVisibility());
		// For a VIP, the VIP row only toasts the end date, reformatted from yyyy-MM-dd to the
		// year-month-day form without leading zeros, and opens no buy screen.
		menuRow(main, R.id.btn_vip);
		Date end = new SimpleDateFormat("yyyy-MM-dd").parse(day(365));
		assertEquals("VIP到期时间：" + new SimpleDateFormat("yyyy年M月d日").format(end), toast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void getVipPageShowsSnCopiesItAsksServerOpensQqAndSendsFeedback() throws Exception {
		MainActivity main = start();
		menuRow(main, R.id.btn_getvip);
		Page_GetVIP page = next(main, Page_GetVIP.class);
		assertEquals("APP：会计从业考试(23)", ((TextView) page.findViewById(R.id.appname)).getText().toString());
		// The page shows the app name with its number 23 and the device SN that also appears in
		// pay reports.
		assertEquals(" SN：8613572468", ((TextView) page.findViewById(R.id.imeis)).getText().toString());

		page.findViewById(R.id.btn_copysn).performClick();
		assertEquals("已复制SN到剪贴板。", toast());
		assertEquals("8613572468", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

		page.findViewById(R.id.btn_qq).performClick();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000000", shadowOf(page).getNextStartedActivity().getDataString());

		// The stub server has no VIP record for this SN, so the lookup only toasts and grants
		// nothing.
		page.findViewById(R.id.btn_getvip).performClick();
		waitFor(() -> "未查询到该设备的VIP记录！".equals(toast()));
		assertFalse(PayConfig.isVip);

		// Feedback refuses empty content. The contact field is sent as the SN prefixed to what was
		// typed, and quesid is 999 for feedback from this page.
		page.findViewById(R.id.btn_jiucuo).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btnOk).performClick();
		assertEquals("内容不能为空！", toast());
		((EditText) popup.getContentView().findViewById(R.id.contentTxt)).setText("答案有误");
		((EditText) popup.getContentView().findViewById(R.id.contact)).setText("qq 123");
		popup.getContentView().findViewById(R.id.btnOk).performClick();
		waitFor(() -> "提交反馈意见成功！".equals(toast()));
		Map<String, String> sent = StubServer.feedback().get(0);
		assertEquals("答案有误", sent.get("content"));
		assertEquals("8613572468： qq 123", sent.get("contact"));
		assertEquals("999", sent.get("quesid"));
		assertEquals(1, StubServer.feedback().size());
	}

	@Test
	public void activationCodeFromBuyScreenIsRefusedByServerAndEmptyCodeSendsNothing() throws Exception {
		PayActivity pay = buyScreen();
		pay.findViewById(R.id.btn_fcode).performClick();
		Page_FCode fcode = next(pay, Page_FCode.class);
		// An empty code is refused locally, without any FCodeActive request.
		fcode.findViewById(R.id.fnactive).performClick();
		assertEquals("请输入激活码！", toast());
		assertEquals(0, StubServer.hits("api/FCodeActive"));

		((EditText) fcode.findViewById(R.id.fcode)).setText("ABCD-1234");
		// A non-empty code is sent exactly once, and the server's refusal leaves VIP off.
		fcode.findViewById(R.id.fnactive).performClick();
		waitFor(() -> "激活码无效或已被使用！".equals(toast()));
		assertEquals(1, StubServer.hits("api/FCodeActive"));
		assertFalse(PayConfig.isVip || flags().getBoolean("payapp", false));
	}

	@Test
	public void shareRowAndAboutsRecommendRowHandNameAndLinkToTheShareChooser() throws Exception {
		MainActivity main = start();
		// Both the share row and the About page's recommend row must launch a chooser wrapping the
		// same ACTION_SEND text.
		menuRow(main, R.id.btn_share);
		assertSharesApp(next(main, Page_Share.class));

		menuRow(main, R.id.btn_about);
		PageAbout about = next(main, PageAbout.class);
		about.findViewById(R.id.btn_recommend).performClick();
		assertSharesApp(next(about, recommend.class));
	}

	/**
	 * Reads the chooser intent the page started and checks that the wrapped send intent carries
	 * the app name and its market link.
	 */
	private static void assertSharesApp(Activity page) {
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("会计从业考试，下载地址：market://details?id=com.solnerel.kuaiji.api", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void buyScreenCancelledPrepayWalletErrorAlipayPaidAndRepeatPurchaseRefused() throws Exception {
		PayActivity pay = buyScreen();
		pay.findViewById(R.id.btn_weixin).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		// Busy-waits until the WeChat prepay has saved its trade number, so the cancel below
		// reaches the dialog of a prepay that is still running.
		while (flags().getString("WXOutTradNo", null) == null)
			Thread.sleep(10);
		// Cancelling that dialog drops the saved trade number and starts no result screen.
		ShadowDialog.getLatestDialog().cancel();
		idle();
		assertNull(flags().getString("WXOutTradNo", null));
		assertNull(shadowOf(pay).getNextStartedActivity());

		pay.findViewById(R.id.btn_alipay).performClick();
		// This status leads to the wallet toast and, like a failure, leaves no trade number and no
		// VIP.
		PayTask.setResultStatus("4000");
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> "请检查是否安装支付宝钱包，或者支付宝是否处于运行状态！".equals(toast()));
		assertNull(flags().getString("ZFBOutTradNo", null));
		assertFalse(PayConfig.isVip);

		// This status makes the Alipay payment succeed. It has the same VIP, end-date and report
		// effects as a WeChat success, but uses the Alipay price and the zfbdefault tag.
		PayTask.setResultStatus("9000");
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		WXPayEntryActivity result = next(pay, WXPayEntryActivity.class);
		assertEquals("支付宝支付成功！", ((TextView) result.findViewById(R.id.result_txt)).getText().toString());
		assertEquals("￥18.8", ((TextView) result.findViewById(R.id.price)).getText().toString());
		assertTrue(PayConfig.isVip);
		assertEquals(day(365), flags().getString("qixiandate", null));
		waitFor(() -> StubServer.payReports().size() == 1);
		assertEquals("8613572468|18.8|23|zfbdefault|365", StubServer.payReports().get(0));

		// A third press is refused before any order is placed: AlipayOrder was hit only by the two
		// earlier attempts.
		pay.findViewById(R.id.btn_pay).performClick();
		assertEquals("您已经开启了高级权限，无需再次支付！谢谢！", toast());
		assertEquals(2, StubServer.hits("api/AlipayOrder"));
	}

	@Test
	public void unreachableServerGivesEachScreenItsFailureMessageAndNoVip() throws Exception {
		MainActivity main = start();
		menuRow(main, R.id.btn_getvip);
		Page_GetVIP page = next(main, Page_GetVIP.class);
		menuRow(main, R.id.btn_vip);
		PayActivity pay = next(main, PayActivity.class);
		pay.findViewById(R.id.btn_fcode).performClick();
		Page_FCode fcode = next(pay, Page_FCode.class);
		// Every screen is opened before the server stops, so each click below reaches its own
		// network-failure path.
		StubServer.stop();

		page.findViewById(R.id.btn_getvip).performClick();
		waitFor(() -> "未连接上云端服务器！请检查您的手机网络！".equals(toast()));
		page.findViewById(R.id.btn_jiucuo).performClick();
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.contentTxt)).setText("答案有误");
		popup.findViewById(R.id.btnOk).performClick();
		waitFor(() -> "提交失败！".equals(toast()));

		pay.findViewById(R.id.btn_alipay).performClick();
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> "获取订单失败！".equals(toast()));

		((EditText) fcode.findViewById(R.id.fcode)).setText("ABCD-1234");
		fcode.findViewById(R.id.fnactive).performClick();
		// The activation screen's message is matched by prefix, and none of the failures grants
		// VIP.
		waitFor(() -> toast().startsWith("未连接上云端服务器"));
		assertFalse(PayConfig.isVip || flags().getBoolean("payapp", false));
	}
}
