/*
 * Lists saved exam results. onCreate reads every row of examresult3 into Account objects and shows
 * them in a ListView through ExamRecordAdapter. Item clicks, the back button and the clear-all
 * button are handled by listener classes that are given this activity. The database handle opened
 * in onCreate is closed either by closeAndFinish on back or in onDestroy, and both set it to null
 * so it is closed once.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import analytics.StatsAgent;
import com.solnerel.data.Account;
import com.solnerel.pay.PayConfig;

import java.util.ArrayList;
import java.util.List;

public class Page_ExamRecord3 extends Activity {
	
	SQLiteDatabase database;
	ListView recordList;
	
	int selectedPosition;
	
	ExamRecordAdapter recordAdapter = null;
	
	String errorMessage;
	
	List<Account> records;
	
	String title;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.page_examrecord);
		
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		
		// Reloads settings from the "myflag" preferences only while isVip is false and
		// alipayPrice still equals 9.8f. Once either differs, this block is skipped.
		if(!PayConfig.isVip && PayConfig.alipayPrice==9.8f){		
			SharedPreferences sp = getSharedPreferences("myflag", 0);
			AppGlobals.questionBank = sp.getInt("OursKemuID", 1);
	        PayConfig.isVip = sp.getBoolean("payapp", false);
	        PayConfig.alipayPrice = sp.getFloat("zfbprice", PayConfig.alipayPrice);
	        PayConfig.wechatPrice = sp.getFloat("wxprice", PayConfig.wechatPrice);    
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Width and height store the shorter and longer screen sides whatever the orientation:
			// 1920x1080 and 1080x1920 both give width 1080 and height 1920.
			AppGlobals.screenWidth = Math.min(metrics.heightPixels, metrics.widthPixels); 
			AppGlobals.screenHeight = Math.max(metrics.heightPixels, metrics.widthPixels); 
			AppGlobals.density = metrics.density; 				
		}		
			
		TextView tv = (TextView) findViewById(R.id.class_name);
		tv.setText("\u8003\u8bd5\u8bb0\u5f55");
		
		database = AppGlobals.openDatabase(this);
		// With no database the activity finishes before the list or any listener is set up.
		if(database ==null) {
			Toast.makeText(this, "\u6570\u636e\u51fa\u73b0\u6545\u969c\uff0c\u8bf7\u5c1d\u8bd5\u8fdb\u5165\u5de6\u4fa7\u83dc\u5355\uff0c\u70b9\u51fb\u201c\u521d\u59cb\u8bbe\u7f6e\u201d\u8fdb\u884c\u6570\u636e\u6062\u590d\uff01", Toast.LENGTH_LONG).show();
			this.finish();
		}
		else {

	    	records = new ArrayList<Account>();
	    	
	    	Account info;
	    	Cursor cursor= null;
	    	
			try{
				cursor = database.rawQuery("select * from examresult3" , null);		
				int size =  cursor.getCount();
				// The dialog does not stop setup, so an empty list and all listeners are still
				// installed behind it.
				if(size<=0){
					AlertDialog.Builder builder=new AlertDialog.Builder(this);
					builder.setTitle("\u63d0\u793a");
					builder.setMessage("\u76ee\u524d\u6ca1\u6709\u8003\u8bd5\u8bb0\u5f55\uff01");
					builder.setPositiveButton("\u9000\u51fa", new ExamRecordFinishListener(this));
					builder.create().show();		
				}				
				if(cursor.moveToFirst())  {        			
					// Reads exactly getCount rows, stepping the cursor once per row.
					for(int i=0;i<size;i++) {
						
	        			info= new Account();
	        			// These column names match those written by saveResult on the exam screen.
	        			info.setSubject(cursor.getInt(cursor.getColumnIndex("class")));
	        			info.setScore(cursor.getInt(cursor.getColumnIndex("score")));
	        			info.setTime(cursor.getString(cursor.getColumnIndex("time")));
	        			info.setDatetime(cursor.getString(cursor.getColumnIndex("datetime")));
	        			info.setData(cursor.getString(cursor.getColumnIndex("data")));
						
	        			records.add(info);
	        			cursor.moveToNext();
					}
				}
			}finally{
				if(cursor!=null){
					try {
						cursor.close();
					}
					catch (Exception e) {	
					}
				}
			}
			

	        
	        // With no rows the title text is replaced by a not-found message.
	        if(records.size()==0)	tv.setText("\u672a\u627e\u5230\u76f8\u5173\u5185\u5bb9\uff01");

			recordList = (ListView) this.findViewById(R.id.itemlist);
			
			recordList.setSelector(new ColorDrawable(0)); 
            // If the constructor throws, recordAdapter stays null and the list gets no adapter.
            if (recordAdapter == null) {
            	try {
            		 recordAdapter = new ExamRecordAdapter(this, records);          
            	}catch (Exception e) {
            	    e.printStackTrace();
            	}

            }
            recordList.setAdapter(recordAdapter);		
		
			recordList.setOnItemClickListener(new ExamRecordItemClickListener(this));
			
			ImageButton btnBack = (ImageButton) findViewById(R.id.ImageButton_back);
			btnBack.setOnClickListener(new ExamRecordActionListener(this));	
	
			Button delall = (Button)findViewById(R.id.delall);
			// The title view is passed along so the listener can change it after clearing.
			delall.setOnClickListener(new ClearExamRecordListener(this,tv));
		}

	}
	
	/**
	 * title is parsed with Html.fromHtml. The OK button is relabelled and closes the popup, while
	 * the back button is relabelled and goes to the pay listener.
	 */
	public void showPermissionPopup(Context context, View v, String title){
    	LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = mLayoutInflater.inflate(R.layout.popup_select, null, false);	    	
		PopupWindow pop = new PopupWindow(popupView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,true);   
		pop.setAnimationStyle(R.style.PopupAnimation_menu);
		pop.setBackgroundDrawable(new BitmapDrawable());			
		pop.showAtLocation(v, Gravity.CENTER, 0, 0); 								
		Button btn1= (Button) popupView.findViewById(R.id.btnOk);
		btn1.setText("\u9000\u51fa");
	    btn1.setOnClickListener(new RecordPopupDismissListener(this, pop ));           
	    Button btnBack = (Button) popupView.findViewById(R.id.btnBack);
	    btnBack.setText("\u5f00\u542f\u6743\u9650");
	    btnBack.setOnClickListener(new RecordPopupPayListener(this, pop));
	    final ImageView ivCancel = (ImageView) popupView.findViewById(R.id.ivCancel);
	    ivCancel.setOnClickListener(new RecordPopupCloseListener(this, pop));	    
	    TextView tv= (TextView) popupView.findViewById(R.id.content);
	    tv.setText(Html.fromHtml(title));
	}
    
    
	public void showToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			closeAndFinish();
		}

		return false;
	}
	
	/**
	 * Works only while the database is still open, so a second call does nothing. It closes the
	 * database, finishes and plays the slide-out animation.
	 */
	final void closeAndFinish(){
		if (database != null) {
			database.close();
			database = null;
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}		
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		StatsAgent.onPageEnd("Page_ExamRecord3");
		StatsAgent.onPause(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		StatsAgent.onPageStart("Page_ExamRecord3");
		StatsAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database when the back path has not already done so.
		if (database != null) {
			database.close();
			database = null;
		}
	}

	
}
