/*
 * Shows a chapter's questions one per page in a ViewPager, with an optional shared question stem
 * rendered as HTML in a WebView above the pager. onCreate reads the intent extras, opens the
 * database, starts QuestionLoadTask on a background thread and wires every button to its own
 * listener class, each given this activity. Once the questions list and pageCount are filled,
 * initPager builds the adapter. Each page change then saves the position under saveTag and calls
 * showQuestion, which refreshes the favorite icon and page label and loads the stem only when its
 * linkid changes. htmlCache keeps the last stem so applyTheme can redraw it in the other color
 * scheme.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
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

import com.solnerel.data.Record;
import com.solnerel.data.TopicInfo;
import com.solnerel.pay.PayConfig;
import analytics.StatsAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class Page_Topic extends FragmentActivity  {
	/**
	 * page is the starting page read from the extras. pageCount is both the adapter's page count
	 * and the denominator of the page label. currentPage follows onPageSelected and the navigation
	 * methods.
	 */
	int page,pageCount=0,currentPage=0,fontLevel=3;
    String key;
    boolean showAnswers=false;
    /**
     * The default here is replaced in onCreate by one of three prefixes chosen from the
     * "fatherclass" extra.
     */
    String keyPrefix="exam";
	int chapterId;
	public int payFlag;
	TextView pageLabel;
	/**
	 * Questions in pager order; the pager position indexes this list directly.
	 */
	List<Record> questions;
	ViewPager viewPager;
    Bundle extras;
  
    Handler handler;
    ImageButton scaleButton;
    int mode;
    SQLiteDatabase database;
 
    
    LinearLayout progressLayout;
    String chapterName;
    AnimationDrawable progressAnimation;
    RelativeLayout itemLayout;
	WebView webView=null;
	/**
	 * Message codes for handler; in the shown code only msgRefresh is sent, by scheduleRefresh.
	 */
	final int msgTopicLoaded=0x106;
	final int msgTopicFailed=0x107;
	final int msgRefresh=0x108;
    TopicInfo topicInfo=new TopicInfo();
    /**
     * Suffix of the "pagenow_" preference key, so each list started with a different savetag keeps
     * its own saved position.
     */
    String saveTag="";
    /**
     * Set to 150 for fatherclass 1 and to 50 for every other value.
     */
    public int pageSize=10;
    /**
     * Last stem HTML, with three line breaks appended. While it is empty, applyTheme has nothing
     * to redraw and leaves the WebView alone.
     */
    private String htmlCache="";
    /**
     * Starts at -1 so the first real stem always loads. Later, consecutive questions with the same
     * linkid reuse the loaded stem without reloading the WebView.
     */
    private int lastQuesId=-1;

    public SQLiteDatabase getDatabase() {
		return database;
	}

	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}
	
    @SuppressLint({ "HandlerLeak", "NewApi" })
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
        // The layout must be set before applyTheme, because applyTheme looks up its views by id.
        setContentView(R.layout.page_topic3);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // webView is still null at this point and htmlCache is empty, so this call only colors the
        // views and loads nothing.
        applyTheme(AppGlobals.nightMode);
     
        // Runs only while isVip is false and alipayPrice still equals 9.8f. It restores the static
        // settings from the "myflag" preferences and re-reads the screen size.
        if(!PayConfig.isVip&&PayConfig.alipayPrice==9.8f)
		{
			SharedPreferences mySharedPreferences= getSharedPreferences("myflag", Activity.MODE_PRIVATE);
            AppGlobals.questionBank=mySharedPreferences.getInt("OursKemuID", 1);
            PayConfig.isVip=mySharedPreferences.getBoolean("payapp", false);
            PayConfig.alipayPrice=mySharedPreferences.getFloat("zfbprice", PayConfig.alipayPrice);
            PayConfig.wechatPrice=mySharedPreferences.getFloat("wxprice", PayConfig.wechatPrice);
            DisplayMetrics dm = new DisplayMetrics();  
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Taking the smaller side as width and the larger as height gives portrait values
            // whatever the current rotation.
            AppGlobals.screenWidth =Math.min(dm.heightPixels, dm.widthPixels);  
            AppGlobals.screenHeight=Math.max(dm.heightPixels, dm.widthPixels);
            AppGlobals.density=dm.density;
        }  
     
        
        // Without a database the activity shows a toast and finishes before any view is wired, so
        // no listener can reach a null database.
        database=AppGlobals.openDatabase(this);
        if(database==null)
        {
            Toast.makeText(this, "数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        itemLayout =(RelativeLayout) findViewById(R.id.item);
        webView = (WebView) findViewById(R.id.topquestion);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // TEXT_AUTOSIZING exists only from API 19; older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        progressLayout=(LinearLayout) findViewById(R.id.progress);

        View pv=findViewById(R.id.pb);
        pv.setVisibility(View.VISIBLE);
        progressAnimation=(AnimationDrawable) pv.getBackground();
        progressAnimation.start();

        pageLabel=(TextView) this.findViewById(R.id.pages);
        extras = getIntent().getExtras(); 
        // mode defaults to 1 and chapterid to 0 when the extras lack them.
        mode=extras.getInt("mode",1);
        chapterId=extras.getInt("chapterid",0);
        int fatherClass=extras.getInt("fatherclass",0);
        chapterName=extras.getString("name");
        key=extras.getString("key");
        page=extras.getInt("page",0);
        saveTag=extras.getString("savetag");
        ((TextView)findViewById(R.id.fenlei_name)).setText(chapterName);

        // Example: fatherclass 2 gives the prefix "zhenti" and a page size of 50; an absent extra
        // reads as 0 and takes the last branch.
        if(fatherClass==1)
        {
        	keyPrefix="exam";
        	pageSize=150;
        }
        else if(fatherClass==2)
        {
        	keyPrefix="zhenti";
            pageSize=50;
        }
        else
        {
        	keyPrefix="zhentimoni";
            pageSize=50;
        }
       
        // getPreferences(0) is this activity's own private file, separate from the shared "myflag"
        // file, so the pay flag read here is kept per prefix under "<prefix>payflag".
        SharedPreferences settings = getPreferences(0);
        payFlag=settings.getInt(keyPrefix+"payflag", 0);

        questions=new ArrayList<Record>();
        // The handler is assigned before the loader thread starts, so the task always finds it
        // set.
        handler =new TopicHandler(this);
      
        new Thread(new QuestionLoadTask(this)).start();
          
        final LinearLayout imgPre=(LinearLayout) this.findViewById(R.id.btn_pre);
        final LinearLayout imgNext=(LinearLayout) this.findViewById(R.id.btn_next);
        final LinearLayout imgAsw=(LinearLayout) this.findViewById(R.id.btn_answer);
        final LinearLayout imgFav=(LinearLayout) this.findViewById(R.id.btn_fav);
        final LinearLayout imgPages=(LinearLayout) this.findViewById(R.id.btn_pages);
     
        imgPre.setClickable(true);
        imgNext.setClickable(true);
        imgAsw.setClickable(true);
        imgFav.setClickable(true);
        imgPages.setClickable(true);
     
        imgPre.setOnClickListener(new TopicPrevClickListener(this));
        imgNext.setOnClickListener(new TopicNextClickListener(this));
        imgAsw.setOnClickListener(new TopicAnswerClickListener(this));
        imgFav.setOnClickListener(new FavoriteClickListener(this));
        imgPages.setOnClickListener(new PagesClickListener(this));
       

		ImageButton backButton =(ImageButton) this.findViewById(R.id.ImageButton_back);
		backButton.setOnClickListener(new TopicBackClickListener(this));

		ImageButton btnNight =(ImageButton) this.findViewById(R.id.nightmode);
		btnNight.setOnClickListener(new TopicNightModeClickListener(this));

		ImageButton btnFont =(ImageButton) this.findViewById(R.id.fontmode);
		btnFont.setOnClickListener(new FontModeClickListener(this));
		
    	scaleButton =(ImageButton) this.findViewById(R.id.btn_scale);
	    scaleButton.setOnClickListener(new TopPanelToggleListener(this));
	   
    }
    
    void applyTheme(boolean nightMode) {
        if (nightMode) {
            ((RelativeLayout) findViewById(R.id.page)).setBackgroundColor(getResources().getColor(R.color.bg_page_night));
            ((LinearLayout) findViewById(R.id.topbanner)).setBackgroundColor(getResources().getColor(R.color.topbanner_night));
            ((ImageButton) findViewById(R.id.fontmode)).setImageResource(R.drawable.btn_font_night);
            ((ImageButton) findViewById(R.id.nightmode)).setImageResource(R.drawable.btn_sun);
            ((LinearLayout) findViewById(R.id.botbanner)).setBackgroundColor(getResources().getColor(R.color.topbanner_night));
            ((LinearLayout) findViewById(R.id.btn_pages)).setBackgroundResource(R.drawable.ico_imgbgr_night);
            ((TextView) findViewById(R.id.pages)).setTextColor(getResources().getColor(R.color.color_wihte2));
        } else {
            ((RelativeLayout) findViewById(R.id.page)).setBackgroundColor(getResources().getColor(R.color.bg_page_sunny));
            ((LinearLayout) findViewById(R.id.topbanner)).setBackgroundColor(getResources().getColor(R.color.topbanner));
            ((ImageButton) findViewById(R.id.fontmode)).setImageResource(R.drawable.btn_font);
            ((ImageButton) findViewById(R.id.nightmode)).setImageResource(R.drawable.btn_night);
            ((LinearLayout) findViewById(R.id.botbanner)).setBackgroundResource(R.drawable.bg_corner_all_white);
            ((LinearLayout) findViewById(R.id.btn_pages)).setBackgroundResource(R.drawable.ico_imgbgr);
            ((TextView) findViewById(R.id.pages)).setTextColor(getResources().getColor(R.color.color_gray));
        }
        // The null check matters because onCreate calls applyTheme before webView is assigned.
        if (webView != null && !htmlCache.equals("")) {
            // Same night and day colors as showQuestion, so a redraw matches the first load.
            String bgColor = nightMode ? "#00618b" : "#ffffff";
            // From API 13 the raw HTML is loaded as is, so '#', '%' and '+' stay text; older
            // versions get it URL-encoded, and there every '+' becomes a space, which restores
            // spaces that URLEncoder wrote as '+'.
            if (Build.VERSION.SDK_INT >= 13) {
                webView.loadDataWithBaseURL(null, buildHtml(htmlCache, bgColor), "text/html", "utf-8", null);
            } else {
                webView.loadData(URLEncoder.encode(buildHtml(htmlCache, bgColor)).replaceAll("\\+", " "), "text/html; charset=utf-8", "utf-8");
            }
            // After every reload the refresh message is posted again.
            scheduleRefresh();
        }
    }
    
    /**
     * Precondition: questions and pageCount must already be filled, because showQuestion indexes
     * questions directly.
     */
    void initPager(int page){
    	viewPager=(ViewPager)findViewById(R.id.vPager);
    	pagerAdapter=new QuestionPagerAdapter(getSupportFragmentManager());
    	viewPager.setAdapter(pagerAdapter);
    	viewPager.setOnPageChangeListener(new PageChangeListener());
    	// Selecting a page other than 0 fires onPageSelected, which saves and shows it. Page 0 is
    	// already current after setAdapter, so no selection event fires, and the question is shown
    	// directly here without saving the position.
    	viewPager.setCurrentItem(page);
    	if(page==0)
    		showQuestion(page);
    }
    
    public class PageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Saving on every selection lets the list reopen at the last page viewed.
			currentPage=position;
			savePageNow(saveTag,currentPage);
			showQuestion(currentPage);
		}
    	
    }
    
    private void showQuestion(int pos){
    	ImageView imgFav=(ImageView)findViewById(R.id.imageview_fav);  
      	// A favorite value of 1 shows the filled icon; any other value shows the plain one.
      	if(questions.get(pos).getFavorite()==1)
      	{                       
      		imgFav.setImageResource(R.drawable.tab_icon0_p);
      	}
      	else
      	{
      		imgFav.setImageResource(R.drawable.tab_icon0);
      	}
      	// Positions are zero-based, so position 0 of 20 questions reads "1/20".
      	pageLabel.setText((pos+1)+"/"+pageCount);

        // A linkid of -1 means the question has no shared stem, so the stem area is hidden.
        // lastQuesId is left unchanged, so coming back to the same stem does not reload it.
        if(questions.get(pos).getLinkId()!=-1){
            itemLayout.setVisibility(View.VISIBLE);
            if(lastQuesId != questions.get(pos).getLinkId()) {
                lastQuesId = questions.get(pos).getLinkId();
                String stemHtml = "";
                Cursor cursor = null;
                try {
                    // The table name comes from the record's tableName field. Any failure, or no
                    // matching row, leaves the stem text empty.
                    String sql = "select topquestion from  " + questions.get(pos).tableName +
                            "  where quesid =" + lastQuesId;
                    cursor = database.rawQuery(sql, null);
                    if (cursor.moveToFirst()) {
                        stemHtml = cursor.getString(cursor.getColumnIndex("topquestion"));
                    }
                } catch (Exception e) {
                    // the text stays empty
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception ex) {
                        }
                    }
                }
                final String imageBase = AppGlobals.serverUrl.replace("http://", "http://img3.");
                // A fixed numbering span is stripped out, and a fixed content host prefix is
                // pointed at the image host.
                stemHtml = stemHtml.replace("<span style=\"color:#000000; \"> 1、</span>", "");
                stemHtml = stemHtml.replace("http://content.example/", imageBase);
                // The three trailing line breaks leave blank space below the stem text.
                htmlCache = stemHtml + "<br><br><br>";
                String bgColor = AppGlobals.nightMode ? "#00618b" : "#ffffff";
                if (Build.VERSION.SDK_INT >= 13) {
                    webView.loadDataWithBaseURL(null, buildHtml(htmlCache, bgColor), "text/html", "utf-8", null);
                } else {
                    webView.loadData(URLEncoder.encode(buildHtml(htmlCache, bgColor)).replaceAll("\\+", " "), "text/html; charset=utf-8", "utf-8");
                }
                scheduleRefresh();
            }
        }
        else
        {
            itemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts msgRefresh to the handler after 200 ms. Each call posts a new message, so quick
     * redraws can queue several.
     */
    public void scheduleRefresh(){
        Message msg = new Message();
        msg.what = msgRefresh;
        handler.sendMessageDelayed(msg, 200);
    }

    /**
     * The viewport fits the page to the device width and blocks zooming. Images are capped at the
     * page width, and the body class "bak" sets the line height and the background color.
     */
    private String buildHtml(String body, String bgColor) {
        String css = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}.bak{line-height:1.5; background-color:" + bgColor + "}</style></head>";
        return "<html>" + css + "<body class=\"bak\">" + body + "</body></html>";
    }

	QuestionPagerAdapter pagerAdapter;
	/**
	 * Each page is a fresh QuestionFragment built from its position and the current showAnswers
	 * flag, and the adapter reports pageCount pages.
	 */
	public class QuestionPagerAdapter extends FragmentStatePagerAdapter{

		public QuestionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Fragment getItem(int position) {
			return QuestionFragment.newInstance(position,showAnswers);
		}
		
		/**
		 * Returning POSITION_NONE for QuestionFragment makes notifyDataSetChanged, as called from
		 * setFontSize, rebuild every page with the current settings.
		 */
		@Override
		public int getItemPosition(final Object object) {
			 // POSITION_NONE: question pages are always rebuilt
			 if (object.getClass().getName().equals(QuestionFragment.class.getName())) {
				 return POSITION_NONE;
			 }
			 if (object.getClass().getName().equals(QuestionFragment.class.getName())) {
					 return POSITION_NONE;
			 }
			 return super.getItemPosition(object);
		}

	}
   
    /**
     * The pager change fires onPageSelected, which saves the position and shows the question.
     * Example: with pageCount 20 and currentPage 19, a toast appears instead.
     */
    public void nextQuestion(){
        if (currentPage < pageCount - 1) {
            viewPager.setCurrentItem(currentPage + 1);
        } else {
            showToast("这是最后一题！");
        }
    }

    /**
     * At position 0 a toast appears; otherwise the pager moves back one page through
     * onPageSelected.
     */
    public void prevQuestion(){
        if(currentPage>0){
            viewPager.setCurrentItem(currentPage-1);
        } else {
            showToast("这是第一题！");
        }
    }
 
    /**
     * Posts message code 1 to the handler after 500 ms; the handler decides what it does.
     */
    public void scheduleLoad(){
    	Message msg = new Message();  
        msg.what = 1;
        handler.sendMessageDelayed(msg, 500);
    }
    
    
  
    public void showToast(String str){
    	Toast.makeText(Page_Topic.this,str,Toast.LENGTH_SHORT).show();
    }
    
    /**
     * The popup is focusable and centered on parent. Setting a background drawable lets a touch
     * outside the window or the back key close it. The message is rendered from HTML.
     */
    public void showTipPopup(final Context context,View parent,String msg){
        
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View view = layoutInflater.inflate(R.layout.popup_select, null,false);
        final PopupWindow window = new PopupWindow(view,  
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
        window.setAnimationStyle(R.style.PopupAnimation_menu);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
        
        Button btnOk=(Button)view.findViewById(R.id.btnOk);
        btnOk.setText("继续做题"); 
        btnOk.setOnClickListener(new TopicActionDismissListener(this,window));
        
        Button btnBack=(Button)view.findViewById(R.id.btnBack);
        btnBack.setText("开启权限"); 
        btnBack.setOnClickListener(new PayLaunchListener(this) );
          
        RelativeLayout main=(RelativeLayout)view.findViewById(R.id.out);
        main.setOnKeyListener(new TipPopupBackKeyListener(this,window));
        
        ImageView ivCancel=(ImageView)view.findViewById(R.id.ivCancel);
        ivCancel.setOnClickListener(new TopicTipCloseListener(this,window));
        
		final TextView content = (TextView) view.findViewById(R.id.content);
		content.setText(Html.fromHtml(msg));

    }
    
    /**
     * Opens a bottom-anchored grid of every question in 8 columns, scrolled to currentPage. The
     * transparent selector hides the default highlight, and tapping a cell goes to
     * PopupItemSelectListener together with the window.
     */
    public void showExamPopup(final Context context,View parent){
        
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View view = layoutInflater.inflate(R.layout.popup_exam, null,false);
        final PopupWindow window = new PopupWindow(view,  
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
        window.setAnimationStyle(R.style.PopupAnimation_menu);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        
        GridView grid=(GridView)view.findViewById(R.id.examitem);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));  
        grid.setNumColumns(8);
        grid.setAdapter(new TopicExamItemAdapter(this,questions));
        grid.setSelection(currentPage);
        grid.setOnItemClickListener( new PopupItemSelectListener(this,window));
        
        view.setOnKeyListener(new PopupBackKeyConsumeListener(this,window));
    
        ImageButton ibExit=(ImageButton)view.findViewById(R.id.exit);
        ibExit.setOnClickListener(new PopupCloseClickListener(this,window));
 
    }
    /**
     * Written to the shared "myflag" file as "pagenow_"+key. commit writes synchronously on the
     * calling thread, once per page change.
     */
    public void savePageNow(String key,int pagenum){
		SharedPreferences settings = getSharedPreferences("myflag",Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = settings.edit();
		prefsEditor.putInt("pagenow_"+key, pagenum);
		prefsEditor.commit();
	
	}
    /**
     * Stored as "donenum_"+key in the same "myflag" file that savePageNow uses.
     */
    public void saveDoneNum(String key,int num){
    	
		SharedPreferences mySharedPreferences= getSharedPreferences("myflag", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit(); 
		editor.putInt("donenum_"+key, num); 
		editor.commit(); 
    	
    }
    /**
     * Sets the fav column of the row whose id equals quesID in table tname. Returns true only if
     * at least one row changed, so an unknown id gives false.
     */
    public boolean updateFavorite(String tname,int fs,int quesID) {
   	 ContentValues args = new ContentValues();
        args.put("fav", fs);
        int num=database.update(tname, args, "id="+quesID, null);
        return num>0;
  }
    
    @SuppressLint("InflateParams")
	public void showFontPopup(final Context context,View parent){
        
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View view = layoutInflater.inflate(R.layout.popup_fontmode, null,false);
        
        final PopupWindow window = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
        
        window.setAnimationStyle(R.style.PopupAnimation_alpha);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);

        view.setOnKeyListener(new PopupBackKeyTrapListener(this, window));

        Button btn_small =(Button) view.findViewById(R.id.btn_small);
        Button btn_middle =(Button) view.findViewById(R.id.btn_middle);
        Button btn_big =(Button)view.findViewById(R.id.btn_big);
        Button btn_huge =(Button)view.findViewById(R.id.btn_huge);
        
        btn_small.setOnClickListener(new TextSize14Listener(this, window));
        btn_middle.setOnClickListener(new TextSize16Listener(this, window));
        btn_big.setOnClickListener(new TextSize18Listener(this, window));
        btn_huge.setOnClickListener(new TextSize22Listener(this, window));

    }
    @SuppressLint("InflateParams")
	void setFontSize(float size){
        AppGlobals.fontSize = size;
		SharedPreferences settings = getSharedPreferences("myflag", Activity.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putFloat("fontsize", size);
        prefsEditor.commit();
        pagerAdapter.notifyDataSetChanged();
    }

	
	
	/**
	 * Centered popup; the confirm button goes to ExitSaveClickListener and the cancel button to
	 * ExitPopupCancelClickListener, each given the window.
	 */
	public void showExitPopup(final Context context,View parent){
        
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View view = layoutInflater.inflate(R.layout.popup_exit, null,false);
        final PopupWindow window = new PopupWindow(view,
        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
        window.setAnimationStyle(R.style.PopupAnimation2);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
    
        Button btnOk=(Button)view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new ExitSaveClickListener(this, window));
      
        Button btnBack=(Button)view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new ExitPopupCancelClickListener(this, window));

    }
	@Override
	protected void onResume() {
		super.onResume(); 
		// The page start here pairs with the page end in onPause, both under the name
		// "Page_Topic".
		StatsAgent.onPageStart("Page_Topic");
		StatsAgent.onResume(this);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press opens the exit popup; key repeats are ignored. The method
        // never calls super and returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitPopup(this,findViewById(R.id.topbanner));
        }
        return false;
    }
   
    @Override
    public void onPause()
    {   
    	super.onPause();
    	StatsAgent.onPageEnd("Page_Topic");
    	StatsAgent.onPause(this);
    }
    
}
