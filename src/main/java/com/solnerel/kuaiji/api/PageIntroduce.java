/*
 * Shows a four-page swipeable introduction in a full-screen, portrait-locked activity. onCreate
 * reads the "pagein" extra, finds the four indicator images and calls initPages, which inflates
 * the page views and passes that list to IntroPagerAdapter. Fonts and the start button can only be
 * looked up inside those views after initPages has run. PageChangeListener keeps currentPage and
 * the indicators in step with the pager, and it fades the start button in the first time the last
 * page appears. onKeyDown uses currentPage to move the pager back one page per back press, and it
 * asks for confirmation before exiting from the first page.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

//应用安装启动时的介绍页面
public class PageIntroduce extends Activity
{
	private ViewPager viewPager;  //页卡内容
	private List<View> pageViews; // Tab页面列表
	private View pageOneView, pageTwoView, pageThreeView, pageFourView;// 各个页面
	ImageView indicatorOne, indicatorTwo, indicatorThree, indicatorFour; //页面游标
	Button startButton;
	int startPage=0; // value of the "pagein" extra
	final int msgPageOne = 0x100;
	final int msgPageTwo = 0x102;
	String pageViewsLoaded, unusedTextA, unusedTextB; 
	/**
	 * Mirrors the pager position. onPageSelected writes it, and onKeyDown decrements it before
	 * moving the pager to match.
	 */
	int currentPage = 0; // 当前显示的页码
	/**
	 * Cleared after the first fade-in, so later visits to the last page show the button without
	 * animating it again.
	 */
	boolean showStartAnimation = true; //Show Start Button Animation
	Typeface typeface; //应用程序统一字体风格 
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_intro);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		Bundle extras = getIntent().getExtras();
		// Falls back to 0 when the extra is absent. The value 21 changes how onKeyDown treats
		// every key.
		startPage= extras.getInt("pagein", 0);
		indicatorOne = (ImageView) findViewById(R.id.r1);//游标
		indicatorTwo = (ImageView) findViewById(R.id.r2);
		indicatorThree= (ImageView) findViewById(R.id.r3);
		indicatorFour= (ImageView) findViewById(R.id.r4);
		// Must run before the typeface block below, because the page views it searches are
		// inflated here and are null until then.
		initPages();
	
		// Loads the font from assets/light.otf once and applies it to the text views on the pages.
		// On the fourth page only txt1 and the start button get it.
		typeface = Typeface.createFromAsset(getAssets(), "light.otf");     
		((TextView) pageOneView.findViewById(R.id.txt2)).setTypeface(typeface);  
		((TextView) pageTwoView.findViewById(R.id.txt2)).setTypeface(typeface);  
		((TextView) pageThreeView.findViewById(R.id.txt2)).setTypeface(typeface);
		((TextView) pageOneView.findViewById(R.id.txt1)).setTypeface(typeface);
		((TextView) pageTwoView.findViewById(R.id.txt1)).setTypeface(typeface);
		((TextView) pageThreeView.findViewById(R.id.txt1)).setTypeface(typeface);
		((TextView) pageFourView.findViewById(R.id.txt1)).setTypeface(typeface);
		// The start button is inside the fourth page's inflated layout, so it is found through
		// pageFourView rather than the activity's content view.
		startButton = (Button) pageFourView.findViewById(R.id.kaishi);
		startButton.setTypeface(typeface); 
		startButton.setOnClickListener(new IntroduceClickListener(PageIntroduce.this));      
	}

	//初始化页面
	private void initPages() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		// The order of the list fixes page positions 0 to 3, which onPageSelected maps to the four
		// indicators.
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent. The adapter attaches each view to the pager only when that page
		// is instantiated.
		pageOneView = inflater.inflate(R.layout.intro1, null);
		pageTwoView = inflater.inflate(R.layout.intro2, null);
		pageThreeView = inflater.inflate(R.layout.intro3, null);
		pageFourView = inflater.inflate(R.layout.intro4, null);
		pageViews.add(pageOneView);
		pageViews.add(pageTwoView);
		pageViews.add(pageThreeView);
		pageViews.add(pageFourView);
		viewPager.setAdapter(new IntroPagerAdapter(pageViews));  
		// Opens on the first page, which matches the initial value 0 of currentPage.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	// PageAdapter Of Introduce Pages
	public class IntroPagerAdapter extends PagerAdapter
	{
		/**
		 * Holds the same View objects the activity inflated, so a page keeps its state and
		 * listeners when it is removed and added again.
		 */
		public List<View> pages;
		
		public IntroPagerAdapter(List<View> temPages) {
			pages = temPages;
		}

		// Remove Page From Pager
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(pages.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			// Always four here, since initPages adds exactly four views.
			return pages.size();
		}

		// Add Page To Pager
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(pages.get(position), 0);
			// The view itself serves as the page key, which is why isViewFromObject can match it
			// by identity.
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state across recreation. The pages
			// are built again by initPages in onCreate.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
	

	public class PageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageSelected(int arg0) // Current page Selected
		{
			// Saved so the back key knows which page to step back from.
			currentPage = arg0;
			switch (arg0)
			{
				case 0:
					// og marks the selected page and ow the others. Each case sets all four
					// indicators, so no stale highlight remains.
					indicatorOne.setImageResource(R.drawable.og);
					indicatorTwo.setImageResource(R.drawable.ow);
					indicatorThree.setImageResource(R.drawable.ow);
					indicatorFour.setImageResource(R.drawable.ow);
					break;
				case 1:
					indicatorOne.setImageResource(R.drawable.ow);
					indicatorTwo.setImageResource(R.drawable.og);
					indicatorThree.setImageResource(R.drawable.ow);
					indicatorFour.setImageResource(R.drawable.ow);
					break;
				case 2:
					indicatorOne.setImageResource(R.drawable.ow);
					indicatorTwo.setImageResource(R.drawable.ow);
					indicatorThree.setImageResource(R.drawable.og);
					indicatorFour.setImageResource(R.drawable.ow);
					break;
				case 3:
					indicatorOne.setImageResource(R.drawable.ow);
					indicatorTwo.setImageResource(R.drawable.ow);
					indicatorThree.setImageResource(R.drawable.ow);
					indicatorFour.setImageResource(R.drawable.og);
					// Fades the button from fully transparent to opaque over 2000 ms, and only on
					// the first arrival at the last page.
					if(showStartAnimation)
					{
						AnimationSet startAnimation = new AnimationSet(true);
						AlphaAnimation aa2 = new AlphaAnimation(0.0f, 1.0f);// 改变alpha属性
						startAnimation.setDuration(2000);// 设置动画持续时间
						startAnimation.addAnimation(aa2);
						startButton.startAnimation(startAnimation);
						showStartAnimation = false;
					}
					break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        	
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        	
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// With pagein equal to 21, any key, not only back, closes the activity at once and the
		// paging logic below is skipped.
		if(startPage==21)
		{
			finish();
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// Example: on page 2 a back press sets currentPage to 1 and scrolls there, and
			// onPageSelected then writes the same value back.
			if(currentPage != 0)
			{
				currentPage--;
				viewPager.setCurrentItem(currentPage);
			}
			else
			{
				// On the first page the back key asks for confirmation. ExitDialogConfirmListener
				// handles the exit button, and the cancel button only closes the dialog.
				new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("请确认是否完全退出程序！")
						.setPositiveButton("退出", new ExitDialogConfirmListener(PageIntroduce.this))
						.setNegativeButton("取消", null).create().show();
			}
		}
		return false;
	}
	
	@Override
	public void onPause() {

	 super.onPause();
	 
	 // Reports the page end under the same name that onResume uses for the page start.
	 analytics.StatsAgent.onPageEnd("PageIntroduce");
	 analytics.StatsAgent.onPause(this);
	}
	
	@Override
	public void onResume() {

	 super.onResume();
	 
	 analytics.StatsAgent.onPageStart("PageIntroduce");
	 analytics.StatsAgent.onResume(this);
	
	 }
}
