/*
 * Switches the active subject from the settings screen. A click on one of three rows sets
 * questionBank to the matching bank id, highlights that row, retitles the action bar, stores the
 * choice under OursKemuID and then replaces the content with a fresh MainTabFragment. The row is
 * chosen by view id.
 */
package com.solnerel.kuaiji.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SubjectClickListener implements View.OnClickListener
{

     final SettingFragment fragment;

	SubjectClickListener(SettingFragment mySettingFragment) {
		this.fragment = mySettingFragment;
	}

	public void onClick(View v) {
		// Casts to MainActivity, which also provides switchContent, used below.
		ActionBar mActionBar = ( (MainActivity) this.fragment.getActivity()).getSupportActionBar();
		// Any other id matches no case: questionBank stays unchanged, yet it is still saved and
		// the main tab still opens.
		switch (v.getId()) {
          case R.id.lay_ke1:
                  // The same index in bankIds and subjectNames must describe one subject; index 0
                  // belongs to the first row.
                  AppGlobals.questionBank=AppGlobals.bankIds[0];
                  this.fragment.resetSubjectStyles();
       		     ((TextView) this.fragment.rootView.findViewById(R.id.txt_ke1)).setTextColor(this.fragment.getActivity().getResources().getColor(R.color.font_color_blue2));
       		     ((ImageView) this.fragment.rootView.findViewById(R.id.ico_ke1)).setImageResource(R.drawable.ico_point_blue);

       		    mActionBar.setTitle(AppGlobals.subjectNames[0]);
       		    
         break;
          case R.id.lay_ke2:
                  AppGlobals.questionBank=AppGlobals.bankIds[1];
                  this.fragment.resetSubjectStyles();
       		     ((TextView) this.fragment.rootView.findViewById(R.id.txt_ke2)).setTextColor(this.fragment.getActivity().getResources().getColor(R.color.font_color_blue2));
       		     ((ImageView) this.fragment.rootView.findViewById(R.id.ico_ke2)).setImageResource(R.drawable.ico_point_blue);
       		     
          		 mActionBar.setTitle(AppGlobals.subjectNames[1]);
       		 break;
          case R.id.lay_ke3:
                  AppGlobals.questionBank=AppGlobals.bankIds[2];
                  this.fragment.resetSubjectStyles();
       		     ((TextView) this.fragment.rootView.findViewById(R.id.txt_ke3)).setTextColor(this.fragment.getActivity().getResources().getColor(R.color.font_color_blue2));
       		     ((ImageView) this.fragment.rootView.findViewById(R.id.ico_ke3)).setImageResource(R.drawable.ico_point_blue);
       		    
        		 mActionBar.setTitle(AppGlobals.subjectNames[2]);
          	     break;
        
		  }

		  // 保存所选科目
       final SharedPreferences settings = this.fragment.getActivity().getSharedPreferences("myflag", Context.MODE_PRIVATE);
       final SharedPreferences.Editor prefsEditor = settings.edit();
      
       // Saved after the switch, so the stored id equals the one just set.
       prefsEditor.putInt("OursKemuID", AppGlobals.questionBank);
       prefsEditor.commit();
	 
	 
     // 显示主页面
     MainTabFragment mainTabFragment = new MainTabFragment();
     // A new fragment each time, so the main tab is rebuilt for the chosen bank.
     this.fragment.mainActivity.switchContent(mainTabFragment);
		  
    }
}
