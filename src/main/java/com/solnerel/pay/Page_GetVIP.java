/*
 * Presents the VIP purchase screen, showing the app name, exam id and device serial. Its buttons
 * copy or fetch the serial, open feedback, close the screen or start a QQ chat. On creation it
 * first reloads the VIP flag from "myflag" and, if the user is not VIP, starts queries for any
 * WeChat or Alipay order still pending. showFeedbackPopup builds the feedback dialog.
 */
package com.solnerel.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import analytics.StatsAgent;

import com.solnerel.kuaiji.api.R;
import com.solnerel.kuaiji.api.AppGlobals;

public class Page_GetVIP extends Activity {
    String sn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);	
	    setContentView(R.layout.page_getvip);	
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    // Runs before the views are filled, so PayConfig.isVip reflects the stored state as soon
	    // as the screen is created.
	    checkPendingOrders();       
        sn=AppGlobals.getDeviceId2(this);
        ((TextView)this.findViewById(R.id.appname)).setText("APP："+getString(R.string.app_name)+"("+AppGlobals.examId+")");
        ((TextView)this.findViewById(R.id.imeis)).setText(" SN："+sn);
        ((Button)this.findViewById(R.id.btn_copysn)).setOnClickListener(new CopySnClickListener(this));
        ((Button)this.findViewById(R.id.btn_getvip)).setOnClickListener(new FetchSnClickListener(this));
		((Button)this.findViewById(R.id.btn_jiucuo)).setOnClickListener(new OpenFeedbackClickListener(this));//纠错			
		((ImageButton)findViewById(R.id.ImageButton_back)).setOnClickListener(new CloseClickListener(this));
		((Button)this.findViewById(R.id.btn_qq)).setOnClickListener(new OpenQqChatClickListener(this));		
	}
	
	public void showToast(String toastStr){
		Toast.makeText(this, toastStr, Toast.LENGTH_SHORT).show();
	}	
	
	 //未激活时查询微信、支付宝支付结果
	private void checkPendingOrders(){
		SharedPreferences myflag = getSharedPreferences("myflag", 0); 
		String outTradeNo = myflag.getString("WXOutTradNo", null);
		String outTradeNo2 = myflag.getString("ZFBOutTradNo", null);
		// Overwrites the in-memory VIP flag with the stored one, defaulting to false when it was
		// never saved.
		PayConfig.isVip = myflag.getBoolean("payapp", false);
	    if(!PayConfig.isVip){
	    	// The WeChat query is keyed by the stored order number, while the Alipay query is sent
	    	// the device serial and uses the stored Alipay number only as a presence check.
	    	if(outTradeNo!=null){
				WxOrderQueryTask task = new WxOrderQueryTask(this);
			    String[] Urls = {outTradeNo};
				task.execute(Urls);	
			}
			if(outTradeNo2!=null){
				String sn=AppGlobals.getDeviceId2(this);
				AlipayQueryTask task =new AlipayQueryTask (this,true);
				String[] Urls = {sn};
				task.execute(Urls);
			}
	    }	    
	}
	
	public void showFeedbackPopup(Context context,View parent) {
		View layout = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_jiucuo, null, false);
		// popup窗口显示大小
		final PopupWindow popupWindow = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// The focusable popup is sized to its content; setting a background drawable lets it be
		// dismissed by touching outside it on older Android versions.
		popupWindow.setAnimationStyle(R.style.PopupAnimation_menu);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 显示在父view中间

        popupWindow.showAtLocation(
				parent,
				Gravity.CENTER, 0, 0);
		// 控件初始化
		final EditText contentInput = (EditText) layout.findViewById(R.id.contentTxt);
		final EditText contact = (EditText) layout.findViewById(R.id.contact);
		contentInput.setHint("意见内容");
		Button ok = (Button) layout.findViewById(R.id.btnOk);		
		// The popup is handed to the submit listener together with both input fields; only the
		// content field gets a hint.
		ok.setOnClickListener(new SubmitFeedbackClickListener(this,contentInput,contact,popupWindow));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Matches Page_FCode: the first back press finishes with a slide animation, and the key is
		// not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			 finish();
			 onDestroy();
			 overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
			}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}
	
	
	
}
