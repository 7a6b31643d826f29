/*
 * Splits a total question count, the "size" extra, into ranges of AppGlobals.pageSize questions
 * and lists one entry per range. Each entry is a Question whose id is the range index, whose title
 * holds the range, and whose count is the number of questions in it. Clicks go to
 * ShunXuSubItemClickListener, and onResume redraws the rows.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import analytics.StatsAgent;

import com.solnerel.data.Question;

import java.util.ArrayList;
import java.util.List;

public class Page_ShunXuSub extends Activity  {
	
	ListView listView;
	
	List<Question> items;
	TitleAdapter adapter = null;
	int size = 100;
	int pageSize = 500;
	int mode;
	int category;
	String title;
	int itemId;
	String itemTitle;
	String itemContent;
	int selectedIndex;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_qianghua);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The group size comes from AppGlobals.pageSize, not from the default 500. It must be
		// nonzero or the divisions below throw.
		pageSize = AppGlobals.pageSize;

		Bundle bundle = this.getIntent().getExtras();
		mode = bundle.getInt("mode", 1);
		size = bundle.getInt("size",100);
		category = bundle.getInt("fatherclass", 100);
		title = bundle.getString("name");
		
		
		
		
		TextView textView = (TextView) findViewById(R.id.class_name);
		textView.setText(title);

		items = new ArrayList<Question>();
		
		
		// Ceiling division: size 1200 with pageSize 500 gives 1200/500+1 = 3 ranges; size 1000
		// divides evenly, so it stays at 2.
		int page = size/pageSize+1;
		if(size%pageSize == 0)
			page = size/pageSize;
		
		for(int i=0;i<page;i++)
		{
			Question question = new Question();
			question.setId(i);
			// Only the last range can be partial; for size 1200 it is titled 1001-1200 with count
			// 1200%500 = 200.
			if(i==page -1 && size%pageSize != 0){
				question.setTitle(title+(pageSize*i+1)+"-"+size+"题");
				question.setCount(size%pageSize);
			}
			else{
				question.setTitle(title+(pageSize*i+1)+"-"+(i+1)*pageSize+"题");
				question.setCount(pageSize);
			}
				
			
			items.add(question);
		}

		// Reached when size is 0, which gives zero ranges; the heading then shows the not-found
		// text instead of the name.
		if (items.size() == 0) {
			textView.setText("未找到相关内容！");
			
		} 		
		
		listView = (ListView) findViewById(R.id.itemlist);
		listView.setSelector(new ColorDrawable(0));

		
		// If the constructor throws, adapter stays null and the list is given no adapter.
		if (adapter == null) {
			try {
				adapter = new TitleAdapter(this,items);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ShunXuSubItemClickListener(this));
		
		ImageButton btn = (ImageButton) this.findViewById(R.id.ImageButton_back);
		btn.setOnClickListener(new ShunXuSubCloseClickListener(this));
		
	}//end onCreate
	

	public void showToast(String msg)
	{
		Toast.makeText(this, msg,Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onPause() {// 应该在onPause方法执行
		super.onPause();
		StatsAgent.onPageEnd("Page_ShunXuSub");// （Page名称同上）
		StatsAgent.onPause(this);
	}

	@Override
	protected void onResume() {// 应该在onResume方法执行

		super.onResume();
		StatsAgent.onPageStart("Page_ShunXuSub");
		StatsAgent.onResume(this);
		// Redraws the rows each time the page comes back into view.
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {

  		// Returns false even after finishing, so the back key is not reported as consumed.
  		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
  			this.finish();
         //进行退出动画
         overridePendingTransition(android.R.anim.slide_in_left,
                 android.R.anim.slide_out_right);
  		}

  		return false;
  }
 
}
