/*
 * Hosts the main screen's four-tab bar and swaps the content area beneath it. onCreateView
 * inflates page_main, loads a typeface from assets, and binds the tab views and their click
 * listeners. It then selects tab 1: all tabs are greyed, the first is highlighted and
 * ChapterFragment goes into realtabcontent. Each Tab*ClickListener calls resetTabColors,
 * highlights its own tab, calls the matching showTab method and updates currentTab. showToast and
 * isNetworkAvailable are standalone helpers.
 */
package com.solnerel.kuaiji.api;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainTabFragment extends Fragment {
	
	private View rootView = null;
	   
	final int codeOne = 0x100;
	final int codeTwo = 0x101;
	final int codeThree = 0x102;
	final int codeFour = 0x103;
	final int codeFive = 0x104;
	final int codeSix = 0x105;
	final int codeSeven = 0x106;

	private LinearLayout tab1Layout;
	private LinearLayout tab2Layout;
	private LinearLayout tab3Layout;
	private LinearLayout tab4Layout;
 
	TextView tab1Label;
	TextView tab2Label;
	TextView tab3Label;
	TextView tab4Label;
	
	ImageView tab1Icon;
	ImageView tab2Icon;
	ImageView tab3Icon;
	ImageView tab4Icon;
	
	ImageButton actionButton;
	Typeface lightTypeface;//自定义字体
	/**
	 * Number (1 to 4) of the selected tab; tab listeners do nothing when it already equals theirs.
	 * Starts at 1 because onCreateView shows tab 1.
	 */
	int currentTab = 1;
	  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState){
	    // Inflated with no parent; bindViews reads every tab view from this root, so it must be
	    // assigned first.
	    rootView = inflater.inflate(R.layout.page_main, null);
	    lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "light.otf");
	    bindViews();
	    // All tabs are greyed before tab 1 is highlighted; the reverse order would undo the
	    // highlight.
	    resetTabColors();
		tab1Label.setTextColor(getResources().getColor(R.color.botword));
		tab1Icon.setImageResource(R.drawable.ico_ke1_p);
		// Places the first tab's content without touching currentTab, which is already 1.
		showTabOne();	    
	    return rootView;
	}
	
	/**
	 * Returns false for a null context or when there is no active network; otherwise returns the
	 * active network's isAvailable result.
	 */
	public boolean isNetworkAvailable(Context context){
	        if (context != null) {
	            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
	            if (networkInfo != null) {
	                return networkInfo.isAvailable();
	            }
	        }
	        return false;
	    }
	
	/**
	 * Must run after rootView is inflated and before resetTabColors, which uses the fields set
	 * here. Each tab layout gets its own listener holding this fragment.
	 */
	public void bindViews(){
		
		tab1Layout = (LinearLayout) rootView.findViewById(R.id.btn1);
		tab2Layout = (LinearLayout) rootView.findViewById(R.id.btn2);
		tab3Layout = (LinearLayout) rootView.findViewById(R.id.btn3);
		tab4Layout = (LinearLayout) rootView.findViewById(R.id.btn4);
		
		tab1Label = (TextView) rootView.findViewById(R.id.text1);
		tab2Label = (TextView) rootView.findViewById(R.id.text2);
		tab3Label = (TextView) rootView.findViewById(R.id.text3);
		tab4Label = (TextView) rootView.findViewById(R.id.text4);
		
		tab1Icon = (ImageView) rootView.findViewById(R.id.image1);
		tab2Icon = (ImageView) rootView.findViewById(R.id.image2);
		tab3Icon = (ImageView) rootView.findViewById(R.id.image3);
		tab4Icon = (ImageView) rootView.findViewById(R.id.image4);	
		
		tab1Layout.setClickable(true);
		tab2Layout.setClickable(true);
		tab4Layout.setClickable(true);
		tab3Layout.setClickable(true);
		
		tab1Layout.setOnClickListener(new TabOneClickListener(this));
		tab2Layout.setOnClickListener(new TabTwoClickListener(this));
		tab3Layout.setOnClickListener(new TabThreeClickListener(this));
		tab4Layout.setOnClickListener(new TabFourClickListener(this));
		
	}
	
	/**
	 * Sets every label to opaque grey and every icon to its unselected image; callers then mark
	 * exactly one tab as selected.
	 */
	public void resetTabColors(){
		
		tab1Label.setTextColor(0xff808080);
		tab2Label.setTextColor(0xff808080);
		tab3Label.setTextColor(0xff808080);
		tab4Label.setTextColor(0xff808080);
		
		tab1Icon.setImageResource(R.drawable.ico_ke1);
		tab2Icon.setImageResource(R.drawable.ico_ke2);
		tab3Icon.setImageResource(R.drawable.ico_ke3);
		tab4Icon.setImageResource(R.drawable.ico_ke4);
		
	}
	
	/**
	 * Replaces whatever occupies realtabcontent with a new ChapterFragment; each call builds a
	 * fresh instance, and commit schedules the change rather than applying it at once.
	 */
	final void showTabOne(){
		
		Fragment fragment = new ChapterFragment();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.realtabcontent, fragment);
		transaction.commit();	
		
	}
	
	/**
	 * Same swap as showTabOne, with a new SubjectFragment.
	 */
	final void showTabTwo(){
		
		Fragment fragment = new SubjectFragment();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.realtabcontent, fragment);
		transaction.commit();	
		
	}
	
	/**
	 * Same swap, with a new ClassListFragment.
	 */
	final void showTabThree(){
		
		Fragment fragment = new ClassListFragment();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.realtabcontent, fragment);
		transaction.commit();	
		
	}
	
	/**
	 * Same swap, with a new DagangListFragment.
	 */
	final void showTabFour(){
		
		Fragment fragment = new DagangListFragment();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.realtabcontent, fragment);
		transaction.commit();	
		
	}	

	

	
	/**
	 * Shows msg as a long toast in the host activity.
	 */
	public void showToast(String msg){

    	    Toast toast = Toast.makeText(getActivity(), msg,Toast.LENGTH_LONG); 

    	    toast.show();    	
    	
    }	
	
}
