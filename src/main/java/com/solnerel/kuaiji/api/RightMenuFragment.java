/*
 * Builds the right-hand menu view and wires three rows to listeners that each open a page: exam
 * records, favourites and the statistics chart. Each listener keeps this fragment to reach its
 * activity, so the clicks work only while the fragment is attached.
 */
package com.solnerel.kuaiji.api;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RightMenuFragment extends Fragment
{
	
	private SharedPreferences sharedPrefs;
	private TextView titleText;
	private Button actionButton;
	View rootView;
	
/**
 * 初始化视图
 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, layout parameters on the root of page_rightmenu are not resolved
		// against any container.
		rootView = inflater.inflate(R.layout.page_rightmenu, null);

        LinearLayout exam_record=(LinearLayout) rootView.findViewById(R.id.record);
        LinearLayout exam_fav=(LinearLayout) rootView.findViewById(R.id.Button_fav);
        
        LinearLayout tongji=(LinearLayout) rootView.findViewById(R.id.tongji);
        
        // 对自定义组件进行事件处理
        exam_record.setClickable(true);
        exam_fav.setClickable(true);
        tongji.setClickable(true);
        
        exam_record.setOnClickListener(new ExamRecordClickListener(this));
        exam_fav.setOnClickListener(new FavClickListener(this));  	
        tongji.setOnClickListener(new ChartClickListener(this));
		
		return rootView;
	}
	

}
