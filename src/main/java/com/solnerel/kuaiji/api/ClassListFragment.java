/*
 * Shows the classes of the current question bank from the local SQLite database, optionally
 * limited to one region. onCreateView fills items through loadClasses and then wires the header
 * search button, row clicks and the region button. The region button opens a popup that lists rows
 * of the area table, and clicks in that popup go to ClassListAreaItemClickListener. The static
 * areaName and areaId hold the chosen region across instances of this fragment, and an areaId of
 * -1 means no region filter.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.data.Question;

import java.util.ArrayList;
import java.util.List;

public class ClassListFragment extends Fragment {
	View rootView;
	/**
	 * The default of 1 is overwritten from AppGlobals.questionBank in onCreateView before
	 * loadClasses reads it.
	 */
	int fatherClassId=1;
	List<Question> items;
	ListView listView;
	TitleAdapter adapter=null;
	private String subtitleText;
	private int selectedIndex;
	private String titleText;
	Button areaButton;
	/**
	 * Static, so every instance shares it: onCreateView shows it on the region button, and areaId
	 * is passed to loadClasses, where -1 drops the area condition.
	 */
	static String areaName="全国";
	static int areaId=-1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.page_ke3, null);

		// Must be assigned before loadClasses, because the query filters on fatherclassid.
		fatherClassId=AppGlobals.questionBank;
		// Made once, so an adapter kept from an earlier view still shows the list loadClasses fills.
		if(items==null)
			items = new ArrayList<Question>();
		loadClasses(areaId);
		
		listView=(ListView)rootView.findViewById(R.id.itemlist);
		listView.setSelector(new ColorDrawable(0));
		//设置头View
		View headerView=getActivity().getLayoutInflater().inflate(R.layout.header_ke3, null);
		// The header takes list position 0, so ClassListItemClickListener shifts clicked positions down
		// by one.
		listView.addHeaderView(headerView);
		
		//绑定顶部搜索按钮
		ImageButton btnSearch=(ImageButton)headerView.findViewById(R.id.Button_search);
		btnSearch.setOnClickListener(new ClassListSearchClickListener(this,headerView));
		
		// Kept across view recreation; the adapter stays bound to the same items list, which
		// loadClasses refills in place.
		if(adapter==null)
			try {
				adapter = new TitleAdapter(getActivity(), items);
			} catch (Exception e) {
				e.printStackTrace();
			}
			 
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ClassListItemClickListener(this));
		areaButton=(Button)rootView.findViewById(R.id.areas);
		areaButton.setText(areaName);
		areaButton.setOnClickListener(new AreaButtonListener(this));

		return rootView;
	}
	
	
	//显示地区选择弹框
	public void showAreaPopup(Context context,View anchor) {
		// Builds a focusable popup (the last constructor argument), so it receives key events such
		// as back, and fills it with the regions read from the area table.
		PopupWindow popupWindow; 
		// 获取自定义布局文件popup_arealist.xml的视图 
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View popupView=inflater.inflate(R.layout.popup_arealist, null,false);
		// 创建PopupWindow实例 
		popupWindow=new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		// 设置动画效果
		popupWindow.setAnimationStyle(R.style.PopupAnimation_alpha);
		// PopupWindow relies on a background drawable to handle touches outside it and dismissal
		// on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		//显示PopupWindow
		popupWindow.showAsDropDown(anchor,0,0);
		
		// Back on the popup is handled by ClassListPopupKeyListener, which dismisses it.
		popupView.setOnKeyListener(new ClassListPopupKeyListener(this,popupWindow));
		ListView listView= (ListView)popupView.findViewById(R.id.arealist);
		
		SQLiteDatabase db=AppGlobals.openDatabase(getActivity());
		List<Question> area=new ArrayList<Question>();
		if(db==null)
		{
			Toast.makeText(getActivity(), "数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！", Toast.LENGTH_LONG).show();
			return;
		}
		
		try{

				// Each area row becomes a Question whose title is areaname and whose id is
				// areacode, so the item click listener receives area codes as ids; an exception
				// here is swallowed and leaves the list partly filled or empty.
				Cursor cursor=db.rawQuery("select * from area order by id asc", null);
				if (cursor.moveToFirst()) {
					do {
						Question _question=new Question();
						_question.setTitle(cursor.getString(cursor.getColumnIndex("areaname")));
						_question.setId(cursor.getInt(cursor.getColumnIndex("areacode")));
						area.add(_question);
						
					} while (cursor.moveToNext());
				}
					if(cursor!=null) cursor.close();
		} 
		catch(Exception e)
		{
		}

		if(db!=null)db.close();
		
		listView.setSelector(new ColorDrawable(0));
		listView.setAdapter(new AreaAdapter(getActivity(), area));
		listView.setOnItemClickListener(new ClassListAreaItemClickListener(this, area, popupWindow));
	}

	@Override
	public void onPause(){
		super.onPause();
		// Pairs with onResume to report this page to the stats agent under the name "ke2".
		analytics.StatsAgent.onPageEnd("ke2");
	}
	
	@Override
	public void onResume(){
		super.onResume();
		analytics.StatsAgent.onPageStart("ke2");
		// Redraws the rows when the fragment returns to the foreground.
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}
	

	/**
	 * Replaces items with zhenticlass rows where mode=0 and fatherclassid matches, sorted by
	 * sortid. For example, fatherClassId 3 with areaId 11 selects fatherclassid=3 and mode=0 and
	 * area=11, while areaId -1 leaves out the area condition. The adapter is not notified here.
	 */
	void loadClasses(int areaId) {

		SQLiteDatabase db=AppGlobals.openDatabase(getActivity());
		if(db==null)
		{
			Toast.makeText(getActivity(), "数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！", Toast.LENGTH_LONG).show();
			return;
		}
		// Clearing happens only after the database opens, so a failed open keeps the previous
		// list.
		items.clear();

		String sql;
		try{
		    if(areaId==-1)
		    	sql="select * from zhenticlass where fatherclassid="+fatherClassId+" and mode=0 order by sortid asc";
		    else
		    	sql="select * from zhenticlass where fatherclassid="+fatherClassId+" and mode=0 and area="+areaId+" order by sortid asc";
		    	
		    	
				// Any exception while reading is swallowed, which can leave items partly filled.
				Cursor cursor=db.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					do {
						Question _question =new Question();
						_question.setTitle(cursor.getString(cursor.getColumnIndex("title")));
						_question.setId(cursor.getInt(cursor.getColumnIndex("classid")));
						_question.setCount(cursor.getInt(cursor.getColumnIndex("num")));
						items.add(_question);
						
					} while (cursor.moveToNext());
				}
					if(cursor!=null) cursor.close();
		} 
		catch(Exception e)
		{
		}



		if(db!=null)db.close();
	
	}
	
	/**
	 * Shows only each area's title, reusing row views through AreaViewHolder.
	 */
	public class AreaAdapter extends ArrayAdapter<Question> {
		Activity activity;

		public AreaAdapter(Activity activity, List<Question> items) {
			super(activity, 0, items);
			this.activity = activity;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AreaViewHolder holder;
			if (convertView == null) {
				convertView = ((Activity) getContext()).getLayoutInflater()
						.inflate(R.layout.item_area, null);
				holder = new AreaViewHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (AreaViewHolder) convertView.getTag();
			}

			Question item = getItem(position);
			holder.titleView.setText(item.getTitle());
	
			return convertView;
		}

	}

	static class AreaViewHolder {
		TextView titleView;
	}
	
	

}
