/*
 * Runs a timed exam screen in a portrait FragmentActivity. onCreate opens the database, starts an
 * ExamLoader thread and wires the buttons. A ViewPager then shows one QuestionFragment2 page for
 * each of questionCount questions, whose Record objects sit in the shared list questions.
 * Selecting a page calls showQuestion, which updates the page counter and, for a question with a
 * linkid, loads the group's stem from the exam table into one WebView above the pager.
 * scheduleRefresh and CountdownThread post the MSG_ codes to handler. saveResult writes a finished
 * exam into the examresult3 table.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import analytics.StatsAgent;
import com.solnerel.data.Record;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class Page_Exam3 extends FragmentActivity{
	
	/**
	 * Milliseconds left; CountdownThread stops looping once this is zero or below.
	 */
	long remainingTime = 10000L;
	
	/**
	 * The adapter's page count and the denominator of the page counter; nextQuestion treats
	 * questionCount-1 as the last index.
	 */
	int questionCount;
	
	SQLiteDatabase database;
	
	List<Record> questions;
	
	Handler handler;  
    ViewPager pager;
    RelativeLayout itemLayout;
    LinearLayout progressLayout;
    AnimationDrawable loadingAnimation;
    
    TextView titleView, pageNumberView, hintView;
    ImageButton scaleButton;
    WebView questionView;
    Page_Exam3.ExamPagerAdapter adapter; 
    
    
    /**
     * Message codes for handler: CountdownThread sends MSG_TIMER_TICK after each one-second sleep,
     * and MSG_TIMER_END when it stops while examEnded is still false.
     */
    final int MSG_TIMER_TICK=1929;			
	final int MSG_SUBMIT=1928;
	final int MSG_TIMER_END=1927;
	final int MSG_EXAM_FAILED=1926;	
	
	/**
	 * Index of the page last selected in the pager; nextQuestion and previousQuestion step from
	 * it.
	 */
	int currentIndex;
    String fatherIdFilter;
    boolean finished = false;
                                              
    /**
     * Read from the "mode" extra, default 1. The value 999 hides the submit button in onCreate and
     * keeps onResume from resetting the pager.
     */
    int mode;
	int maxRetries = 3;

	long startTime = 0;
	
	/**
	 * Passed to each new QuestionFragment2, and checked by CountdownThread and onResume.
	 */
	boolean examEnded = false;
	
	final int MSG_LOAD_QUESTION = 262;
	 
	final int MSG_REFRESH_WEB = 264;
	

    /**
     * One hour in milliseconds: 60*60*1000 = 3,600,000.
     */
    long timeLimit = 60*60*1000;
    
    String examData = null;
	
	@SuppressLint({ "HandlerLeak", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		// Registered with the application here and removed again in onDestroy.
		MyApplication.getInstance().addActivity(this);
		
        setContentView(R.layout.page_exam3);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
		// Runs before questionView is assigned, so applyNightMode only recolours the page and icon
		// at this point.
		applyNightMode(AppGlobals.nightMode);
		
		database = AppGlobals.openDatabase(this);
		// Without a database the activity finishes, and none of the views, the handler or the
		// loader are set up.
		if(database ==null) {
			Toast.makeText(this, "\u6570\u636e\u51fa\u73b0\u6545\u969c\uff0c\u8bf7\u5c1d\u8bd5\u8fdb\u5165\u5de6\u4fa7\u83dc\u5355\uff0c\u70b9\u51fb\u201c\u521d\u59cb\u8bbe\u7f6e\u201d\u8fdb\u884c\u6570\u636e\u6062\u590d\uff01", Toast.LENGTH_LONG).show();
			this.finish();
		}
		else {
			
			itemLayout = (RelativeLayout) findViewById(R.id.item);
			
			questionView=(WebView)findViewById(R.id.topquestion);
            questionView.getSettings().setDefaultTextEncodingName("utf-8");
            
            
            // TEXT_AUTOSIZING exists only from API 19, so older devices fall back to NORMAL.
            if(android.os.Build.VERSION.SDK_INT >=19){
            	questionView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            }
            else {
            	questionView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }    
			
			progressLayout = (LinearLayout) findViewById(R.id.progress);
			View pb = findViewById(R.id.pb);
            pb.setVisibility(View.VISIBLE);
            // The pb view's background must be an AnimationDrawable, or this cast throws.
            loadingAnimation = (AnimationDrawable)pb.getBackground();
            loadingAnimation.start();
			
			Bundle bundle = this.getIntent().getExtras();
			mode = bundle.getInt("mode", 1);
			examData = bundle.getString("data");
			
			questions=new ArrayList<Record>();
			
			fatherIdFilter = "";
			
			if(mode == 999) {
				Button btn = (Button) findViewById(R.id.jiaoquan);
				btn.setVisibility(View.GONE);
			}
			
			// Created before the loader thread starts, so handler already exists when that thread
			// runs.
			handler = new ExamHandler(this);
			
			new Thread(new ExamLoader(this)).start();
			
			LinearLayout btnLinearLayoutPre = (LinearLayout) findViewById(R.id.btn_pre);		    
	        LinearLayout btnLinearLayoutNext = (LinearLayout) findViewById(R.id.btn_next); 
	        LinearLayout btnLinearLayoutList = (LinearLayout) findViewById(R.id.btn_pages);
	        
	        btnLinearLayoutPre.setClickable(true);
	        btnLinearLayoutNext.setClickable(true);
	        btnLinearLayoutList.setClickable(true);
	        
	        
	        btnLinearLayoutPre.setOnClickListener(new PreviousQuestionClickListener(this));
	        
	        btnLinearLayoutNext.setOnClickListener(new NextQuestionClickListener(this));
	        
	        btnLinearLayoutList.setOnClickListener(new ShowPagesClickListener(this));
	        
	        Button btnJiaoquan = (Button) findViewById(R.id.jiaoquan);
	        
	        btnJiaoquan.setOnClickListener(new SubmitConfirmClickListener(this));	     
	        
	        ImageButton btnNightmode = (ImageButton) findViewById(R.id.nightmode);	        
	        btnNightmode.setOnClickListener(new NightModeToggleListener(this));			
			
			ImageButton btnFontmode = (ImageButton) findViewById(R.id.fontmode);		    
		    btnFontmode.setOnClickListener(new ShowFontModeClickListener(this));	
			
			scaleButton = (ImageButton) findViewById(R.id.btn_scale);
			scaleButton.setOnClickListener(new ExamPanelToggleListener(this));

		}		
		
	}
	
	/**
	 * Switches the icon and page background. When a stem is already loaded, it also reloads that
	 * stem with the matching body colour: #ffffff by day and #0076a9 at night.
	 */
	void applyNightMode(boolean night){
		ImageButton btnNightmode = (ImageButton) findViewById(R.id.nightmode);
		RelativeLayout page = (RelativeLayout) findViewById(R.id.page);
		if(night){
			btnNightmode.setImageResource(R.drawable.ico_day_sun);
			page.setBackgroundColor(getResources().getColor(R.color.bg_page_night));
		}
		else{
			btnNightmode.setImageResource(R.drawable.ico_day_moon);
			page.setBackgroundColor(getResources().getColor(R.color.bg_page_sunny));
		}
		
		// Redraw the shared question text with the matching background colour
		if(questionView!=null && !questionHtml.equals("")){
			String colorStr="#ffffff";
			
			if(night) {
				colorStr="#0076a9";
			}
			
			// From API 13 the HTML is loaded as is, so '#', '%' and '+' stay text. Before that it
			// is URL-encoded. URLEncoder writes spaces as '+', and the replace turns them back
			// into spaces, while a literal '+' stays as %2B.
			if(Build.VERSION.SDK_INT>=13)
			{
				questionView.loadDataWithBaseURL(null, buildHtml(questionHtml,colorStr), "text/html", "utf-8", null);
			}
			else
			{
				questionView.loadData(URLEncoder.encode(buildHtml(questionHtml,colorStr)).replaceAll("\\+"," "), "text/html; charset=utf-8", "utf-8");
			}
			
			// Queues MSG_REFRESH_WEB 200 ms after the reload.
			scheduleRefresh();
		}
	}
	
    /**
     * Prefixes one zero only to one-character strings, so "7" becomes "07" while "12" and "" come
     * back unchanged. Case 1 falls through to the default's break.
     */
    final String padZero(String num){
    	switch(num.length()){
    	case 1:
    		num = "0" + num;
    	default:
    	    break;
    	}
    	return num;
    }

    /**
     * Builds a fresh adapter on each call and moves to position.
     */
    void setupPager(int position){
			pager = (ViewPager) findViewById(R.id.vPager);
			adapter = new Page_Exam3.ExamPagerAdapter(getSupportFragmentManager());
			
			pager.setAdapter(adapter);
			
			pager.setOnPageChangeListener(new Page_Exam3.PageChangeListener());
			
			pager.setCurrentItem(position);

			// setCurrentItem does not fire onPageSelected when the pager is already on that item,
			// so page 0 is drawn here. The questionCount check keeps questions.get(0) from running
			// on an empty list.
			if(position==0 && questionCount>0){
			    showQuestion(position);
			}

    }	
    
    /**
     * Keeps currentIndex in step with the pager and draws each newly selected question.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
            showQuestion(currentIndex);		
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {	
		}
		@Override
		public void onPageScrollStateChanged(int state) {			
		}    	
    }
    
    /**
     * Shows "index+1/questionCount", so index 0 of 20 gives "1/20". A linkid of -1 hides the stem
     * area. Any other linkid is used as a quesid in the exam table.
     */
    private void showQuestion(int index){
    	    	
    	pageNumberView.setText(String.valueOf(index+1) + "/" + questionCount);
    	
    	if(questions.get(index).getLinkId()!=-1){
    		itemLayout.setVisibility(View.VISIBLE);
    		// The stem is fetched and reloaded only when the linkid differs from the last one shown,
    		// so consecutive questions of one group keep the loaded page. The -1 start value makes
    		// the first linked question always load.
    		if(currentQuestionId!=questions.get(index).getLinkId()){
    			
    			currentQuestionId = questions.get(index).getLinkId();
    			
    			Cursor cursor=null;
    			String topq="";
    			try{
    				// The linkid is an int, so it is concatenated straight into the query text.
    				cursor = database.rawQuery("select topquestion from  exam  where quesid =" + currentQuestionId, null);
    				if(cursor.moveToFirst())  {
    					topq = cursor.getString(cursor.getColumnIndex("topquestion"));
    				}
    			}
    			catch (Exception e) {    				
    			}
    			finally {
    				if(cursor!=null){
    					try {
    						cursor.close();
    					}
    					catch (Exception e) {	
    					}
    				}
    			}
    			
    			// Every occurrence of this exact span fragment is removed from the stem; any other
    			// spelling of it stays.
    			topq = topq.replace("<span style=\"color:#000000; \"> 1\u3001</span>","");
    			
    			String imgurl = AppGlobals.serverUrl.replace("http://","http://img3.");
    			
    			topq = topq.replace("http://content.example/", imgurl);
    			
    			// The trailing breaks leave blank space under the stem text.
    			questionHtml = topq+"<br><br><br>";
    			
    			String colorStr="#ffffff";
    			
    			// Uses the same colour rule as applyNightMode, keyed on AppGlobals.nightMode.
    			if(AppGlobals.nightMode) {
    				colorStr="#0076a9";
    			}

    			
        		if(android.os.Build.VERSION.SDK_INT>=13)
        		{
        			questionView.loadDataWithBaseURL(null, buildHtml(questionHtml,colorStr), "text/html", "utf-8", null);
        		}
        		else
        		{
        			questionView.loadData(URLEncoder.encode(buildHtml(questionHtml,colorStr)).replaceAll("\\+"," "), "text/html; charset=utf-8", "utf-8");
        		}    
        		
            	scheduleRefresh();    			
    			         
    		}
    	}
    	else{
    		itemLayout.setVisibility(View.GONE);
    	}

    }
     
    /**
     * linkid of the stem now in questionView; -1 means none has been loaded.
     */
    private int currentQuestionId = -1;
    /**
     * The last stem HTML without its wrapper, so applyNightMode can redraw it in the other colour.
     */
    private String questionHtml = "";
    
    public void scheduleRefresh() {
		Message msg = new Message();
		msg.what = MSG_REFRESH_WEB;
		handler.sendMessageDelayed(msg, 200);
    }
    
    
    /**
     * Wraps a fragment in a page with a device-width viewport, images capped at 100% width, and a
     * body with line-height 1.5 and background colorStr.
     */
    private String buildHtml(String html,String colorStr){
    	String rheader = "<head>" + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" + " <style>"
				+ "img{max-width: 100%; width:auto; height:auto;}" + ".bak{line-height:1.5; background-color:" + colorStr
				+ "}</style></head>";
    	return "<html>" + rheader + "<body class=\"bak\">" + html + "</body></html>";
    }
    
	/**
	 * Creates question pages on demand, so each page receives the examEnded value current when
	 * that page is built.
	 */
	public class ExamPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

		public ExamPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return questionCount;
		}

		@Override
		public Fragment getItem(int position) {
			return QuestionFragment2.newInstance(position, examEnded);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild question pages on refresh
			if(object.getClass().getName().equals(QuestionFragment2.class.getName())||
					object.getClass().getName().equals(QuestionFragment2.class.getName())){
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}
		
	}
	
	/**
	 * For example, with 20 questions index 19 only shows a toast. Otherwise setCurrentItem
	 * triggers onPageSelected, which advances currentIndex.
	 */
	@SuppressLint("NewApi")
	public void nextQuestion(){
		if(currentIndex<questionCount-1){
			pager.setCurrentItem(currentIndex+1);
		}
		else{
			this.showToast("\u8fd9\u662f\u6700\u540e\u4e00\u9898\uff01");
		}    	
	}
	
	public void previousQuestion(){
		if(currentIndex>0){
			pager.setCurrentItem(currentIndex-1);
		}
		else{
			this.showToast("\u8fd9\u662f\u7b2c\u4e00\u9898\uff01");
		}
	}

	
	/**
	 * After each one-second sleep a tick is sent before the stop check, so one tick may follow the
	 * end. An interrupted sleep skips that tick.
	 */
	public class CountdownThread extends Thread {
		
		@Override
		public void run() {
			while(true) {
				try {
					
					Thread.sleep(1000);
					Message msg=new Message  ();
					msg.what=MSG_TIMER_TICK;
					handler.sendMessage(msg);
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				if(remainingTime<=0 || examEnded)	break;
			} 
			
			
			// The end message goes out only when the loop stopped because time ran out.
			if(examEnded == false) {
				Message msg=new Message  ();
				msg.what=MSG_TIMER_END;
				handler.sendMessage(msg);
			}
			
		}
	};
	
	public void scheduleTimerTick() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessageDelayed(msg, 500);
	}
	
	/**
	 * Scales to exactly ratioWidth by ratioHeight without keeping the aspect ratio. For example,
	 * 200x100 scaled to width 100 and height 50 uses factors 0.5 and 0.5. The original bitmap is
	 * returned if createBitmap gives null.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, int ratioHeight, int ratioWidth){
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = (float)ratioWidth / (float)bitmapWidth;
		float scaleHeight = (float)ratioHeight / (float)bitmapHeight;
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
		if(output != null)	return output;
		return bitmap;
	}
	
	public void showToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Shows a seven-column grid built from questions. The grid's item clicks and the popup's keys
	 * go to listeners that hold the popup so they can close it.
	 */
	public void showAnswerCard(Context context,View v){
		LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = mLayoutInflater.inflate(R.layout.popup_exam, null, false);	    	
		PopupWindow pop = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true); 
		pop.setAnimationStyle(R.style.PopupAnimation_menu);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.showAtLocation(v, Gravity.CENTER, 0, 0);   	
		GridView gridView = (GridView) popupView.findViewById(R.id.examitem);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setNumColumns(7);
		ExamItemAdapter adapter = new ExamItemAdapter(this, questions);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ExamPageSelectListener(this,pop));		
		popupView.setOnKeyListener(new ExamKeyListener(this,pop));
	}
	
	/**
	 * type 1 shows the back button and type 2 hides it; any other type leaves the layout's
	 * default.
	 */
	public void showDialog(Context context,View v,String title,int type){
		LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = mLayoutInflater.inflate(R.layout.popup_dialog, null, false);	    	
		PopupWindow pop = new PopupWindow(popupView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,true);   
		pop.setAnimationStyle(R.style.PopupAnimation_menu); 	
		pop.showAtLocation(v, Gravity.CENTER, 0, 0);											
		Button btn1= (Button) popupView.findViewById(R.id.btnOk);		
	    btn1.setOnClickListener(new ExamSubmitListener(this,pop ));           
	    Button btnBack = (Button) popupView.findViewById(R.id.btnBack);
	    btnBack.setOnClickListener(new ExamWindowDismissListener(this,pop));
	    final ImageView ivCancel = (ImageView) popupView.findViewById(R.id.ivCancel);
	    ivCancel.setOnClickListener(new PopupDismissClickListener(this,pop));	    
	    TextView tv= (TextView) popupView.findViewById(R.id.content);
	    tv.setText(title);
	    if(type==1)	btnBack.setVisibility(View.VISIBLE);
	    else if(type==2)	btnBack.setVisibility(View.GONE);	    
	}
	
	/**
	 * Returns SQLiteDatabase.insert's row id, or -1 if the insert fails. All five values are
	 * stored as strings.
	 */
	public long saveResult(String examname, String score, String time, String datetime, String data){
		ContentValues values = new ContentValues();
		values.put("class", examname);
		values.put("score", score);
		values.put("time", time);
		values.put("datetime", datetime);
		values.put("data", data);
		return database.insert("examresult3", null, values);
	}
	
    public void showFontPopup(Context context, View v){
    	LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View popupView = mLayoutInflater.inflate(R.layout.popup_fontmode, null, false);
    	PopupWindow pop = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);	
    	pop.setAnimationStyle(R.style.PopupAnimation_alpha); 	
    	pop.setBackgroundDrawable(new BitmapDrawable());
    	pop.showAtLocation(v, Gravity.CENTER, 0, 0); 	
    	popupView.setOnKeyListener(new PopupBackKeyListener(this,pop));
	    Button btn0 = (Button) popupView.findViewById(R.id.btn_small);
	    Button btn1 = (Button) popupView.findViewById(R.id.btn_middle);	
	    Button btn2 = (Button) popupView.findViewById(R.id.btn_big);
	    Button btn3 = (Button) popupView.findViewById(R.id.btn_huge);	    
	    btn0.setOnClickListener(new FontSize14ClickListener(this,pop));
	    btn1.setOnClickListener(new FontSize16ClickListener(this,pop));	    
	    btn2.setOnClickListener(new FontSize18ClickListener(this,pop));    
	    btn3.setOnClickListener(new FontSize22ClickListener(this,pop));   
    }
    
	/**
	 * Stores the size in AppGlobals and in the "myflag" preferences; commit writes synchronously.
	 * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds the question
	 * pages. adapter must already exist, which setupPager ensures.
	 */
	void setFontSize(float size){

		AppGlobals.fontSize = size;
		SharedPreferences sp = getSharedPreferences("myflag", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat("fontsize", size);
        editor.commit();
        adapter.notifyDataSetChanged();
	}
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Repeats from a held back key are ignored, so one press opens one dialog.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0)  {
		   showExitConfirm();    		
		}
		return false;
	}
    
    public void showExitConfirm(){    	
    	
   	 	AlertDialog.Builder builder = new AlertDialog.Builder(Page_Exam3.this);
   	 	builder.setTitle("\u63d0\u793a");
   	 	builder.setMessage("\u786e\u5b9a\u8981\u9000\u51fa\u8003\u8bd5\u5417\uff1f");
   	 	builder.setPositiveButton("\u786e\u5b9a", new CloseExamDialogListener(this));
   	 	builder.setNegativeButton("\u53d6\u6d88", null);
 
   	 	builder.show();
   	 
    }


	@Override
	public void onPause() {
		super.onPause();
		StatsAgent.onPageEnd("Page_Exam3");
		StatsAgent.onPause(this);
	}
    
    @Override
    protected void onResume(){
    	super.onResume();    	
    	// After the exam ends outside mode 999, the screen returns to page 1, hides the submit
    	// button and rebuilds pages so they are created with examEnded true.
    	if(examEnded && mode!=999){
			pager.setCurrentItem(0);
			Button btn = (Button) findViewById(R.id.jiaoquan);
			btn.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
    	}
		// Paired with the onPageEnd and onPause calls in onPause.
		StatsAgent.onPageStart("Page_Exam3");
		StatsAgent.onResume(this);  	
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}
    
}
