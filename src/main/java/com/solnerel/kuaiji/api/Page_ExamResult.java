/*
 * Shows the result of a finished exam. It reads the score and time from the launching intent and
 * shows them in a bundled light font next to the current subject name, then picks a background and
 * a message by score band. If the shared static pay and screen values look unset, they are
 * restored from the "myflag" preferences before anything reads them. The back key opens an exit
 * popup, and a second popup shows HTML content; the popup buttons are handled by separate listener
 * classes, each given this activity and the popup window. The activity registers with
 * MyApplication and reports page start and end to StatsAgent.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import analytics.StatsAgent;
import com.solnerel.pay.PayConfig;

public class Page_ExamResult extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with the application here and removed in onDestroy, so the two calls must
		// stay paired.
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.page_examresult);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Reload saved settings when the static state has been lost
		if (PayConfig.isVip == false && PayConfig.alipayPrice == 9.8F) {
			// Missing keys fall back to defaults: "OursKemuID" gives 1 and "payapp" gives false,
			// and the two prices keep their current static values.
			SharedPreferences settings = this.getSharedPreferences("myflag", Context.MODE_PRIVATE);
			AppGlobals.questionBank = settings.getInt("OursKemuID", 1);
			PayConfig.isVip = settings.getBoolean("payapp", false);
			PayConfig.alipayPrice = settings.getFloat("zfbprice", PayConfig.alipayPrice);
			PayConfig.wechatPrice = settings.getFloat("wxprice", PayConfig.wechatPrice);

			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			// Width takes the smaller side and height the larger, so a 1080x1920 display gives
			// width 1080 and height 1920 whichever way the device is held.
			AppGlobals.screenWidth = Math.min(metric.heightPixels, metric.widthPixels);
			AppGlobals.screenHeight = Math.max(metric.heightPixels, metric.widthPixels);
			AppGlobals.density = metric.density;
		}
		Bundle extras;

		extras = getIntent().getExtras();
		// A missing "score" extra yields 0, which lands in the lowest band below.
		int score = extras.getInt("score", 0);
		extras.getInt("mode",0);
		String times = extras.getString("times");
		TextView tvscore = (TextView) findViewById(R.id.score);
		TextView tvtimes = (TextView) findViewById(R.id.times);
		TextView tvWords = (TextView) findViewById(R.id.words);
		TextView tvclassic = (TextView) findViewById(R.id.classic);

         Typeface typeFace =	Typeface.createFromAsset(getAssets(),"light.otf");
         tvscore.setText(score+"");
        tvtimes.setText(times);
        tvscore.setTypeface(typeFace);tvtimes.setTypeface(typeFace);tvWords.setTypeface(typeFace);

        // Starts as the first subject name, so a questionBank that matches none of the three
        // bankIds still shows subjectNames[0].
        String subjectName=AppGlobals.subjectNames[0];
          if(AppGlobals.questionBank==AppGlobals.bankIds[0]){
        	 subjectName=AppGlobals.subjectNames[0];
         }else if(AppGlobals.questionBank==AppGlobals.bankIds[1]){
        	 subjectName=AppGlobals.subjectNames[1];
         }else if(AppGlobals.questionBank==AppGlobals.bankIds[2]){
        	 subjectName=	AppGlobals.subjectNames[2];
         }
         tvclassic.setText(subjectName);
         
         
         RelativeLayout resultImage=(RelativeLayout)findViewById(R.id.exam_result_image);
         // There are three bands: below 60, 60 to 89, and 90 upward. A score of 75 gets
         // bg_cheshen2 and the pass message, and exactly 90 falls to the last branch.
         if(score<60){
        	 resultImage.setBackgroundResource(R.drawable.bg_cheshen1);
        	 tvWords.setText("继续努力，相信你能行的！");
         }else if(score>=60&&score<90){
        	 
        	 resultImage.setBackgroundResource(R.drawable.bg_cheshen2);
        	 tvWords.setText("恭喜过关，再接再励！");
         }else {
        	
        	 resultImage.setBackgroundResource(R.drawable.bg_cheshen3);
        	 tvWords.setText("太厉害了，不会是运气吧！");
         }

       ((ImageButton) findViewById(R.id.Button_back)).setOnClickListener(new ExitConfirmDialogListener(this));
       ((Button) findViewById(R.id.Button_daan)).setOnClickListener(new ResultFinishListener(this));

	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a held back key opens the popup, so key auto-repeat does
		// not stack several popups.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			showExitPopup(this, findViewById(R.id.SCROLL));
		}
		return false;
	}

	public void showAnswerPopup(Context context, View parent, String s)

	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = inflater.inflate(R.layout.popup_select, null, false);

		// The last argument makes the popup focusable, so it receives key and touch input ahead of
		// the activity.
		PopupWindow pw = new PopupWindow(vPopupWindow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pw.setAnimationStyle(R.style.PopupAnimation_menu);
		// On older platform versions, a focusable PopupWindow closes on outside touches and the
		// back key only when it has a background drawable.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);

        Button Button_OK=(Button) vPopupWindow.findViewById(R.id.btnOk);
        Button_OK.setText("看答案");
        Button_OK.setOnClickListener(new
                                             ResultVipExitListener(this, pw));

        Button Button_No=(Button) vPopupWindow.findViewById(R.id.btnBack);
        Button_No.setText("开启权限");
        Button_No.setOnClickListener(new
                                             ResultPopupPayListener(this, pw));

      ImageView Image_Cancel=(ImageView) vPopupWindow.findViewById(R.id.ivCancel);
      Image_Cancel.setOnClickListener(new ResultPopupDismissListener(this, pw));

      TextView result_content=(TextView) vPopupWindow.findViewById(R.id.content);
      // The string is parsed as HTML, so callers pass markup rather than plain text.
      result_content.setText(Html.fromHtml(s));

	}

	public void showExitPopup(Context context, View parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = inflater.inflate(R.layout.popup_exit, null, false);

		PopupWindow pw = new PopupWindow(vPopupWindow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pw.setAnimationStyle(R.style.PopupAnimation2);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		Button Button_OK = (Button) vPopupWindow.findViewById(R.id.btnOk);
		Button_OK.setText("退出");

		Button_OK.setOnClickListener(new ResultPopupResetListener(this,pw));

		Button Button_No = (Button) vPopupWindow.findViewById(R.id.btnBack);
		Button_No.setText("查看结果");
		Button_No.setOnClickListener(new ResultPopupVipListener(this,pw));

		TextView result_content = (TextView) vPopupWindow.findViewById(R.id.content);
		result_content.setText("您还需要看看考试结果吗？");
	}
	
	@Override
	public  void onPause() {  
	    super.onPause();  
	    // The page name must match the one passed to onPageStart in onResume so the two calls pair
	    // up.
	    StatsAgent.onPageEnd("Page_ExamResult");  
	    StatsAgent.onPause(this);  
	}  

	@Override
	public  void onResume() {  
	    super.onResume();  
	    StatsAgent.onPageStart("Page_ExamResult");  
	    StatsAgent.onResume(this);  
	}  

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}
}
