/*
 * Provides a portrait-locked screen where the user enters an activation code; the activate
 * button's FCodeHelper receives this activity. activateByCode switches the app to VIP by setting
 * PayConfig.isVip and the payapp flag in the "myflag" preferences, and stores the end date only
 * when one is given.
 */
package com.solnerel.pay;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import analytics.StatsAgent;

import com.solnerel.kuaiji.api.R;

import java.util.Calendar;
import java.util.Date;

public class Page_FCode extends Activity {
	EditText codeInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);	
		setContentView(R.layout.page_fcode);	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//锁定竖屏
        ((Button)findViewById(R.id.fnactive)).setOnClickListener(new FCodeHelper(this));
		((ImageButton)findViewById(R.id.ImageButton_back)).setOnClickListener(new BackClickListener(this));//返回		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event finishes the screen with a slide-out animation; returning
		// false leaves the key unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			 finish();
			 onDestroy();
			 overridePendingTransition(R.anim.popup_enter_left, R.anim.popup_exit_right);
		}
		return false;
	}		
	
	
	/**
	 * 计算两个时间差，返回的是的天数
	 */
	int daysBetween(Date startDay, Date endDay){
		// Both dates are truncated to midnight so the result counts calendar days; for example,
		// 23:00 on one day to 01:00 the next gives 1, not 0.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDay);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(endDay);
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);
        long between_days=(calendar1.getTime().getTime()-calendar.getTime().getTime())/(1000*3600*24);
        return (int) between_days;
    }
	public void activateByCode(String endDateStr){		
		// Does nothing when already VIP, so an existing end date is never overwritten by a later
		// code.
		if(!PayConfig.isVip){
			PayConfig.isVip=true;
			SharedPreferences myflag = getSharedPreferences("myflag", 0); 
			SharedPreferences.Editor editor = myflag.edit();
			editor.putBoolean("payapp", true);
			if(endDateStr!=null){
				PayConfig.vipEndDate=endDateStr;
				editor.putString("qixiandate", endDateStr);
			}
			editor.commit();
		}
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
