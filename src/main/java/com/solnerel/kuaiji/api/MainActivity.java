/*
 * Main screen. On start it loads login, display and payment settings from shared preferences into
 * static globals, fixes portrait orientation, and titles the action bar by question bank. It then
 * builds a two-sided sliding menu and places a content fragment plus left and right menu
 * fragments. After that it records a hit, re-checks stored pending orders and may start a
 * background status load. The content fragment is the only instance state: switchContent replaces
 * it, and onSaveInstanceState stores it under "mContent" for onCreate to restore. A back press
 * opens an exit popup instead of leaving directly.
 */
package com.solnerel.kuaiji.api;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import analytics.StatsAgent;

import com.solnerel.pay.AlipayQueryTask;
import com.solnerel.pay.PayConfig;
import com.solnerel.pay.WxOrderQueryTask;
import com.solnerel.phantom.EncodeUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainActivity extends ActionBarActivity {

	/**
	 * The fragment currently in the content frame. switchContent replaces it and it is saved
	 * across recreation, so it must be kept current whenever the content changes.
	 */
	private Fragment contentFragment;
	SlidingMenu slidingMenu;
	public static int KEY_SESSION = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Preferences load only while isVip is false and alipayPrice is exactly 9.8F. Both are
		// overwritten below, so a later onCreate in the same process skips this block once the
		// stored values differ.
		if (!PayConfig.isVip && PayConfig.alipayPrice.floatValue() == 9.8F) {
			// load from config
			SharedPreferences mylogin = getSharedPreferences("mylogin", 0);
			// Missing keys leave token and account null and the numeric globals 0; userName
			// instead falls back to a fixed label, and password falls back to an empty string.
			AppGlobals.token = mylogin.getString("cookie", null);
			AppGlobals.account = mylogin.getString("Account", null);
			AppGlobals.userName = mylogin.getString("username", "匿名账户");
			AppGlobals.password = mylogin.getString("password", "");
			AppGlobals.loggedIn = mylogin.getBoolean("login", false);
			AppGlobals.sex = mylogin.getInt("sex", 0);
			AppGlobals.grade = mylogin.getInt("grade", 0);
			AppGlobals.userId = mylogin.getInt("userid", 0);

			SharedPreferences myflag = getSharedPreferences("myflag", 0);
			AppGlobals.nightMode = myflag.getBoolean("nightmode", false);
			AppGlobals.fontSize = myflag.getFloat("fontsize", 16f);
			// Defaults to bank 1 when nothing is stored; the title check below compares this value
			// against bankIds.
			AppGlobals.questionBank = myflag.getInt("OursKemuID", 1);

			PayConfig.isVip = myflag.getBoolean("payapp", false);
			// The current static price serves as the default, so a missing key leaves the price
			// unchanged.
			PayConfig.alipayPrice = myflag.getFloat("zfbprice", PayConfig.alipayPrice);
			PayConfig.wechatPrice = myflag.getFloat("wxprice", PayConfig.wechatPrice);

			// get the screen info
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			// Width and height are taken as the shorter and longer sides, so they always describe
			// portrait whatever the rotation: a 1920x1080 landscape screen gives width 1080 and
			// height 1920.
			AppGlobals.screenWidth = Math.min(metric.heightPixels, metric.widthPixels);
			AppGlobals.screenHeight = Math.max(metric.heightPixels, metric.widthPixels);
			AppGlobals.density = metric.density;

		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 固定竖屏

		setContentView(R.layout.content_frame);

		// Shows the home-as-up control; a tap on it arrives as android.R.id.home and toggles the
		// left menu.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// If questionBank matches none of the first three bankIds, none of these calls runs.
		if (AppGlobals.questionBank == AppGlobals.bankIds[0]) {
			getSupportActionBar().setTitle(AppGlobals.subjectNames[0]);
		} else if (AppGlobals.questionBank == AppGlobals.bankIds[1]) {
			getSupportActionBar().setTitle(AppGlobals.subjectNames[1]);
		} else if (AppGlobals.questionBank == AppGlobals.bankIds[2]) {
			getSupportActionBar().setTitle(AppGlobals.subjectNames[2]);
		}

		// The sliding menu and its two menu layouts are attached before initFragments commits
		// fragments into menu_frame_id and right_frame_id.
		initSlidingMenu();

		// The key "mContent" must match the one putFragment uses in onSaveInstanceState. On a
		// fresh start, a new MainTabFragment becomes the first content.
		if (savedInstanceState != null)
			contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		else
			contentFragment = new MainTabFragment(); // 第一个显示的内容

		// Runs after contentFragment is chosen, because its first transaction places that fragment
		// in content_frame_id.
		initFragments();

		// update hit once
		new EncodeUtil(this).sendRequest("http://app.example/api/addhit?table=dayhitnew&field=click_kuaiji1");
		// This runs before checkPaymentStatus because it reloads PayConfig.isVip, which that
		// check tests.
		checkPendingPayments();
		// 检查支付状态
		checkPaymentStatus();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves whichever fragment switchContent installed last, so onCreate can restore it
		// instead of creating a new MainTabFragment.
		getSupportFragmentManager().putFragment(outState, "mContent", contentFragment);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.acbar_item, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home toggles the left menu and btn_moreuse opens the right one, and both return true;
		// any other item goes to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			slidingMenu.toggle();
			break;

		case R.id.btn_moreuse: {
			slidingMenu.showSecondaryMenu();
			break;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * 初始化3个Fragment，一个作为内容视图的Fragment，两个做为侧面菜单的Fragment
	 */
	private void initFragments() {

		// 初始化内容视图的Fragment
		this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_id, contentFragment).commit();

		// 初始化菜单（左）的Fragment
		this.getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_id, new SettingFragment()).commit();

		// 初始化菜单（右）的Fragment
		this.getSupportFragmentManager().beginTransaction().replace(R.id.right_frame_id, new RightMenuFragment()).commit();
	}

	/**
	 * 初始化侧面菜单栏（滑动菜单栏）
	 */
	protected void initSlidingMenu() {

		// 创建 sliding menu
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN); // 让sliding可以通过更多的方式展现出来
		slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width); // 阴影宽度
		slidingMenu.setShadowDrawable(R.drawable.shadow); // 阴影图片
		slidingMenu.setSecondaryShadowDrawable(R.drawable.rightshadow); // 侧滑右侧会出现这个阴影
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset); // 菜单宽度
		slidingMenu.setFadeEnabled(false); // 关闭fade效果
		slidingMenu.setFadeDegree(0.5f); // fade程度
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN); // 用户手势的“范围”
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW); // 把含有sliding的activity依附到slidingMenu上
		// LEFT_RIGHT enables both sides: setMenu supplies the left layout and setSecondaryMenu the
		// right, matching the two menu fragments.
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		slidingMenu.setMenu(R.layout.menu_frame); // 要显示Fragment菜单的layout R文件
		slidingMenu.setSecondaryMenu(R.layout.right_frame);
		slidingMenu.setRightBehindWidthRes(R.dimen.slidingmenu_right_offset);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/**
	 * 切换Fragment，用于LeftFragment切换内容Fragment
	 * 
	 * @param fragment
	 */
	public void switchContent(Fragment fragment) {
		// Clears any tab navigation the previous content set, so the new fragment starts with a
		// plain action bar.
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		getSupportActionBar().removeAllTabs();
		this.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// Updated before the commit so that onSaveInstanceState saves the new fragment.
		contentFragment = fragment;
		this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame_id, fragment).commit();
		// The Handler binds to the calling thread's looper and runs MainTaskRunner on that thread
		// about 50 ms later.
		new Handler().postDelayed(new MainTaskRunner(this), 50);
	}

	private void initEmpty() {
	}

	public void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	public void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

	public void showExitDialog() {
		// Integer division: any scaleMode from 100 to 199 gives 1.
		if ((AppGlobals.scaleMode / 100) == 1)
			showExitPopup(MainActivity.this, findViewById(R.id.content_frame_id));
		else
			showExitPopup(MainActivity.this, findViewById(R.id.content_frame_id));
	}

	public void showExitPopup(final android.content.Context context, final View container) {

		android.view.LayoutInflater inflator = (android.view.LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		final View popupView = inflator.inflate(R.layout.popup_exit, null, false);

		// The final true makes the popup focusable, so it takes key and touch input while shown.
		final android.widget.PopupWindow popupWindow = new android.widget.PopupWindow(popupView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setAnimationStyle(R.style.PopupAnimation_menu); // 设置动画
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 可以在外面边框外点击消失

		popupWindow.showAtLocation(container, Gravity.CENTER, 0, 0);

		android.widget.Button btnOk = (android.widget.Button) popupView.findViewById(R.id.btnOk);
		btnOk.setText("退出");
		btnOk.setBackgroundResource(R.drawable.bg_btn_red_s);
		// Both button listeners receive this activity and the popup window, so each can act on the
		// window it belongs to.
		btnOk.setOnClickListener(new ExitClickListener(MainActivity.this, popupWindow));

		android.widget.Button btnBack = (android.widget.Button) popupView.findViewById(R.id.btnBack);
		btnBack.setText("取消");
		btnBack.setOnClickListener(new DismissClickListener(MainActivity.this, popupWindow));

		TextView content = (TextView) popupView.findViewById(R.id.content);
		content.setText("是否退出应用？");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event opens the popup; repeat events from a held key fall through.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitDialog();
			return false;
		}
		// Every key returns false and super.onKeyDown is never called, so this method does no
		// default key handling.
		return false;
	}

	/**
	 * Reads the two stored order numbers and the payapp flag from "myflag". For a non-VIP user it
	 * starts one query task per stored order number. WxOrderQueryTask gets the WX order number,
	 * while AlipayQueryTask gets the device id from getDeviceId2; the stored ZFB number only
	 * decides whether that second task runs.
	 */
	private void checkPendingPayments() {
		SharedPreferences myflag = getSharedPreferences("myflag", 0);
		String wxOutTradNo = myflag.getString("WXOutTradNo", null);
		String zfbOutTradNo = myflag.getString("ZFBOutTradNo", null);
		// Read the PayApp flag
		PayConfig.isVip = myflag.getBoolean("payapp", false);
		// Only execute network requests if NOT a PayApp
		if (!PayConfig.isVip) {
			// Check WeChat Pay
			if (wxOutTradNo != null) {
				new WxOrderQueryTask(this).execute(wxOutTradNo);
			}
			// Check Alipay
			if (zfbOutTradNo != null) {
				String deviceId = AppGlobals.getDeviceId2(MainActivity.this);
				new AlipayQueryTask(this, true).execute(deviceId);
			}
		}
	}

	/**
	 * Starts InfoLoader on a new plain thread, off the UI thread. It runs only under the same
	 * isVip and exact 9.8F test as the preference load in onCreate, using the isVip value that
	 * checkPendingPayments has just reloaded.
	 */
	private void checkPaymentStatus() {
		// Only check payment status if NOT a PayApp and the Alipay price is 9.8
		if (!PayConfig.isVip && PayConfig.alipayPrice.floatValue() == 9.8F) {
			InfoLoader loader = new InfoLoader(this);
			Thread t = new Thread(loader);
			t.start();
		}
	}
}
