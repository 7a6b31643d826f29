/*
 * Shows the search results for the "key" extra in a list that supports pull-to-refresh and
 * load-more. onCreate maps the "fatherclass" extra to a subject string and opens the database. If
 * that works, it builds the list, adapter and SearchResultHandler, then starts the first
 * SearchQueryTask thread with loadPage(0). Refresh resets page to 0 and reloads in mode 0.
 * Load-more increments page and loads in mode 1. The database is closed on the back key and again
 * in onDestroy, with the null check keeping the second close from running twice.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import analytics.StatsAgent;

import com.solnerel.data.Question;
import com.solnerel.xlv.XListView;

import java.util.ArrayList;
import java.util.List;

public class Page_Search extends Activity implements XListView.XListViewListener {
	XListView listView;
	Handler handler;
	SQLiteDatabase database;
	List<Question> items;
	SearchResultAdapter adapter = null;
	String key;
	boolean loading = false;
	final int fixedCode = 262;
	int category = 1;
	String subject = "exam";
	/**
	 * Starts true, and the first loadPage(0) in onCreate does not clear it, so a refresh during
	 * that first load is still accepted.
	 */
	boolean loadFinished = true;
	/**
	 * Zero-based page counter: onRefresh sets it to 0 and each onLoadMore adds 1.
	 */
	int page=0;
	int pageSize=100;
	
	TextView titleView;
	int maxItems;
	int itemId;
	String itemTitle;
	String itemContent;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_search);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Bundle bundle = getIntent().getExtras();
		key = bundle.getString("key");
		// A missing extra gives 0, which falls to the last branch below, as any value other than 1
		// or 2 does; for example 0 or 3 both give "zhentimoni".
		category = bundle.getInt("fatherclass",0);
		
		if (category == 1)
			subject = "exam";
		else if(category == 2)
			subject = "zhenti";
		else
			subject = "zhentimoni";
		
		TextView title = (TextView)this.findViewById(R.id.class_name);
		title.setText("搜索："+key);	
		
		database = AppGlobals.openDatabase(this);
		// Without a database the activity finishes before the list and handler exist, so nothing
		// below may run.
		if(database ==null)
		{
			Toast.makeText(this, "数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！",Toast.LENGTH_LONG).show();
			this.finish();
			return;
		}
		
		items = new ArrayList<Question>();
		listView = (XListView) findViewById(R.id.itemlist);
		// A transparent selector, so a pressed row gets no highlight.
		listView.setSelector(new ColorDrawable(0));
		adapter = new SearchResultAdapter(this, items);
		
		//滑动到底部时自动加载更多数据  
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SearchItemClickListener(this));
		// Created before loadPage(0) below, so the handler exists by the time the first query
		// thread starts.
		handler = new SearchResultHandler(this); 
		
		loadPage(0);
		
		ImageButton btn = (ImageButton) this.findViewById(R.id.ImageButton_back);
		btn.setOnClickListener(new SearchCloseClickListener(this));
	}
	
	public void showToast(String msg)
	{
		Toast.makeText(this, msg,Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Each call starts a new thread, and nothing here limits how many run at once; mode 0 comes
	 * from onCreate and onRefresh, mode 1 from onLoadMore.
	 */
	private void loadPage(int mode)
	{
		new Thread(new SearchQueryTask(this, mode)).start();
	}
	
	  //刷新，从第一页重新加载
	 @Override
	 public void onRefresh() {
		// A refresh while one is loading returns at once. The handler sets loadFinished again when
		// the load ends, with rows or without.
		if(loadFinished == false)
			return;
		loadFinished = false;
		page=0;
		loadPage(0);
	 }
	 
	 /**
	  * Ends both the header refresh and the footer load-more indicators, whichever one is running.
	  */
	 final void stopRefreshing()
	 {
         listView.stopRefresh();  
         listView.stopLoadMore();  
         listView.setRefreshTime("更新数据中...");
	 }
	 
	 //加载更多，追加下一页数据
	@Override
	public void onLoadMore() {
		// Unlike onRefresh there is no loadFinished guard, so every call advances page and starts
		// another query.
		page++;
		loadPage(1);
	 }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) 
   {
   		// A repeat count of 0 means a held back key acts only on its first event.
   		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)  
   		{
   			if(database != null)
   			{
   				database.close();
   				database = null;
   			}
   			this.finish();
			//进行退出动画
	        overridePendingTransition(android.R.anim.slide_in_left,
	                android.R.anim.slide_out_right);
	     }

   		// Returns false in every case, so the key is never reported as consumed, even after
   		// finish().
   		return false;
   }

   @Override
   protected void onDestroy() {
   		super.onDestroy();
   		// However the page was left, the database opened in onCreate is closed here.
   		if(database != null)
   		{
   			database.close();
   			database = null;
   		}
   }
   
   
  /**
   * Wraps the activity's items list itself, so rows added to items show after
   * notifyDataSetChanged.
   */
  public  class SearchResultAdapter extends ArrayAdapter<Question> {
		Activity activity;
		public SearchResultAdapter(Activity activity, List<Question> items) {
			super(activity, 0, items);
			this.activity = activity;
			
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// Inflates a row only when there is no recycled view; otherwise it reuses the recycled
			// view's ViewHolder from its tag.
			if (convertView == null) {
				view = activity.getLayoutInflater().inflate(R.layout.item_fav,null);
				holder = new ViewHolder();
				holder.titleView = (TextView) view.findViewById(R.id.title);
				holder.numView = (TextView) view.findViewById(R.id.num);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
	
			Question item = getItem(position);
			String htmlText = item.getTitle();
			// Question titles are HTML and are rendered as styled text.
			holder.titleView.setText(Html.fromHtml(htmlText));
			// The number shown is one-based: position 0 shows "1".
			holder.numView.setText(String.valueOf(position + 1));
			return view;
		}
		
	/**
	 * Scales each axis on its own, so the aspect ratio is not kept; a 200x100 bitmap with
	 * newHeight 50 and newWidth 100 gets scales 0.5 and 0.5. Note the height-then-width order of
	 * the parameters. If createBitmap returns null, the input bitmap is returned.
	 */
	public Bitmap scaleBitmap(Bitmap bm, int newHeight, int newWidth) {
  	  int width = bm.getWidth();
  	  int height = bm.getHeight();
  	  float scaleWidth = ((float) newWidth) / width;
  	  float scaleHeight = ((float) newHeight) / height;
  	  Matrix matrix = new Matrix();
  	  matrix.postScale(scaleWidth, scaleHeight);
  	  Bitmap scaled = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
  	  return scaled != null?scaled:bm;
  }
	}
	
	static class ViewHolder{
		TextView  titleView;
		TextView numView;
	}	 
	
	
@Override
public void onPause() {// 应该在onPause方法执行
	super.onPause();
	// Must pair with onPageStart in onResume, using the same page name.
	StatsAgent.onPageEnd("Page_Search");// （Page名称同上）
	StatsAgent.onPause(this);
}

@Override
protected void onResume() {// 应该在onResume方法执行

	super.onResume();
	StatsAgent.onPageStart("Page_Search");
	StatsAgent.onResume(this);
}	
		
}
