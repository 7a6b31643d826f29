/*
 * Shows an input field and a commit button, whose click goes to SwitchVipCheckClickListener.
 * submitRequest shows a cancelable spinner and runs SwitchSnTask on a new thread, while
 * resultHandler, a SwitchVipHandler built when the activity object is created, exists before
 * onCreate runs. clearPaidFlag drops the VIP state both in memory (PayConfig.isVip) and in the
 * "myflag" preferences. showPopup shows a centred confirmation window whose cancel, submit and
 * close controls each get a listener holding the activity and the window.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import analytics.StatsAgent;

import com.solnerel.pay.PayConfig;

@SuppressLint("InflateParams")
public class Page_SwitchVIP extends Activity {

	EditText input;
	ProgressDialog progressDialog;
	int flag = 0;
	
	String startDate = "20160101";
	final int commitCode = 265;
	final int cancelCode = 264;
	@SuppressLint("HandlerLeak")
	Handler resultHandler = new SwitchVipHandler(this);
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_switchvip);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		input = (EditText) findViewById(R.id.edit_content);
		Button submitBtn = (Button) findViewById(R.id.btn_commit);
		submitBtn.setOnClickListener(new SwitchVipCheckClickListener(this));

		ImageButton btn = (ImageButton) this
				.findViewById(R.id.ImageButton_back);
		btn.setOnClickListener(new SwitchVipCloseClickListener(this));
	}

	/**
	 * Each call replaces progressDialog with a new dialog. Because it is cancelable, back can
	 * dismiss the spinner, but that does not stop the SwitchSnTask thread.
	 */
	final void submitRequest() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("正在向服务器提交请求...");
		progressDialog.show();

		new Thread(new SwitchSnTask(this)).start();
	}

	/**
	 * Mode 0 is MODE_PRIVATE. commit() writes synchronously, and its success result is not
	 * checked.
	 */
	void clearPaidFlag() {
		PayConfig.isVip = false;
		SharedPreferences settings = this.getSharedPreferences("myflag", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("payapp", false);
		editor.commit();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * The window is created focusable and with a background drawable, which PopupWindow needs so
	 * that outside touches and the back key can dismiss it.
	 */
	public void showPopup(Context mContext, View parent, String message) {

		// 1.得到contentView
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = layoutInflater.inflate(R.layout.popup_select, null,
				false);
		// 2.得到PopupWindow
		final PopupWindow popupWindow = new PopupWindow(popView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// 设置动画
		popupWindow.setAnimationStyle(R.style.PopupAnimation_menu);
		// 3.设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 4.设置PopupWindow显示的位置
		popupWindow.showAtLocation(parent,Gravity.CENTER, 0, 0);
		// 5.相应控件事件
		Button cancelButton = (Button) popView.findViewById(R.id.btnOk);
		// The labels are set here and do not follow the ids: btnOk becomes the cancel button and
		// btnBack the submit button.
		cancelButton.setText("取消"); 
		cancelButton.setOnClickListener(new SwitchVipCancelClickListener(this,popupWindow));
		Button verifyButton = (Button) popView.findViewById(R.id.btnBack);
		verifyButton.setText("提交");
		verifyButton.setOnClickListener(new PopupConfirmClickListener(this,popupWindow));
		ImageView ivCencel = (ImageView) popView.findViewById(R.id.ivCancel);
		ivCencel.setOnClickListener(new PopupCancelClickListener(this,popupWindow));

		TextView txtMsg = (TextView) popView.findViewById(R.id.content);
		// The message is HTML, shown at a fixed 16sp set on the next line.
		txtMsg.setText(Html.fromHtml(message));
		//自定义font-size
		txtMsg.setTextSize(16);
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A repeat count of 0 limits this to the first event of a held back key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			this.onDestroy();
			// 进行退出动画
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}

		// Returns false in every case, so the key is never reported as consumed.
		return false;
	}

@Override
public void onPause() {// 应该在onPause方法执行
	super.onPause();
	// Must pair with onPageStart in onResume, using the same page name.
	StatsAgent.onPageEnd("Page_SwitchVIP");// （Page名称同上）
	StatsAgent.onPause(this);
}

@Override
protected void onResume() {// 应该在onResume方法执行
	super.onResume();
	StatsAgent.onPageStart("Page_SwitchVIP");
	StatsAgent.onResume(this);

}
}
