/*
 * Shows the chosen question bank's chapters as a two-level expandable list read from the bank's
 * SQLite class table, with progress taken from per-chapter counts in SharedPreferences.
 * onCreateView opens the database, builds TreeNode groups with their child lists, closes the
 * database, then wires up the list, its header shortcut buttons and click listeners, each of which
 * gets this fragment. If the database cannot be opened, only a repair dialog is shown and no list
 * is set up; if it yields no chapters, a repair dialog appears over the empty list.
 * clearCacheAndRestart deletes the bank file and relaunches the app, and onResume refreshes the
 * adapter so counts changed on other screens show on return.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.idunnololz.widgets.AnimatedExpandableListView;
import com.solnerel.data.TreeNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChapterFragment extends Fragment {

	/**
	 * Groups are top-level TreeNodes and children are their sub-chapters; chapters is null until
	 * setData runs, so setData must come before the list is attached.
	 */
	class ChapterListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

		private List<TreeNode> chapters;
		private LayoutInflater inflater;
		/**
		 * Private "myflag" preferences hold the done-question count of each chapter under a
		 * "donenum_" key.
		 */
		private SharedPreferences prefs;
		Context context;
		ChapterFragment fragment = ChapterFragment.this;

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return getChildItem(groupPosition, childPosition);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return getGroupItem(groupPosition);
		}

		public ChapterListAdapter(Context context) {

			inflater = LayoutInflater.from(context);
			this.context=context;
			prefs=context.getSharedPreferences("myflag",Context.MODE_PRIVATE);
		}

		public void setData(List<TreeNode> list) {
			chapters = list;
		}

		public TreeNode getChildItem(int groupPosition, int childPosition) {
			return chapters.get(groupPosition).getChildren()
					.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Builds a sub-chapter row from the title, the stored done count over the chapter's total
		 * and a percentage bar. The connector image marks whether this is the group's last child.
		 */
		@Override
		public View getRealChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChapterViewHolder holder;

			TreeNode item = getChildItem(groupPosition, childPosition);

			// Lookups run once per inflated row; recycled rows bring their ChapterViewHolder back
			// through the tag.
			if (convertView == null) {
				holder = new ChapterViewHolder();
				convertView = inflater.inflate(R.layout.item_tree_sub,
						parent, false);
				holder.title = (TextView) convertView
						.findViewById(R.id.title);
				holder.chapterNums=(TextView)convertView.findViewById(R.id.chapternums);
				holder.indicator=(ImageView)convertView.findViewById(R.id.line);
				holder.progress=(ProgressBar)convertView.findViewById(R.id.my_progress);
				convertView.setTag(holder);
			} else {
				holder = (ChapterViewHolder) convertView.getTag();
			}
			holder.title.setText(item.getTitle());
			// For example, title "A" with classId 12 gives key "donenum_A12". BackupUploadTask
			// uploads every key containing "donenum_".
			int donums=prefs.getInt("donenum_"+item.getTitle()+item.getId(),0);
			// The markup colours only the done part, e.g. 7 done of 20 shows a blue 7 followed by
			// /20.
			String str=	"<font color=#00a1e0>"+donums+"</font>/"+item.getCount();
			holder.chapterNums.setText(Html.fromHtml(str));
			// The last child gets the end piece so the tree line stops there, and every other
			// child gets the continuing piece.
			if (childPosition==chapters.get(groupPosition).getChildren().size()-1){
				holder.indicator.setImageResource(R.drawable.line_end);
			} else {
				holder.indicator.setImageResource(R.drawable.line_normal);
			}
			// Integer percent: 7 done of 20 gives 35; a chapter without questions shows 0.
			holder.progress.setProgress(item.getCount()==0 ? 0 : donums*100/item.getCount());
			return convertView;
		}

		@Override
		public int getRealChildrenCount(int groupPosition) {
			return chapters.get(groupPosition).getChildren().size();
		}

		public TreeNode getGroupItem(int groupPosition) {
			return chapters.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return chapters.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Builds a top-level row with its title, done count, percentage bar, an expand icon and a
		 * button that opens the group's questions.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			TreeNode item = getGroupItem(groupPosition);
			ChapterViewHolder holder;

			if (convertView == null) {
				holder = new ChapterViewHolder();
				convertView = inflater.inflate(R.layout.item_tree_top,
						parent, false);
				holder.title = (TextView) convertView
						.findViewById(R.id.title);
				holder.chapterNums=(TextView)convertView.findViewById(R.id.chapternums);
				holder.questionButton=(ImageButton)convertView.findViewById(R.id.doques);
				holder.indicator=(ImageView)convertView.findViewById(R.id.img_expand);
				holder.progress=(ProgressBar)convertView.findViewById(R.id.my_progress);
				convertView.setTag(holder);
			} else {
				holder = (ChapterViewHolder) convertView.getTag();
			}
			holder.title.setText(item.getTitle());
			// A group shows the larger of its own stored count and the sum of its children's
			// counts, e.g. own 5 with children at 3 and 4 gives 7 shown against the group's total.
			int donums1=0;
			for (int i=0;i<item.getChildren().size();i++){
				donums1+=prefs.getInt("donenum_"+item.getChildren().get(i).getTitle()+item.getChildren().get(i).getId(),0);
			}
			int donums=prefs.getInt("donenum_"+item.getTitle()+item.getId(),0);
			if (donums<donums1) donums=donums1;
			String str=	"<font color=#00a1e0>"+donums+"</font>/"+item.getCount();
			holder.chapterNums.setText(Html.fromHtml(str));
			holder.progress.setProgress(item.getCount()==0 ? 0 : donums*100/item.getCount());
			// The icon follows the TreeNode's own expanded flag, which onCreateView sets to false
			// for every group.
			if (item.isExpanded()){
				holder.indicator.setImageResource(R.drawable.ico_expand_close);
			} else {
				holder.indicator.setImageResource(R.drawable.ico_expand_open);
			}
			// A new listener on each bind keeps a recycled row's button pointing at the group it
			// now shows.
			holder.questionButton.setOnClickListener(new ChapterListItemClickListener(this, item));		
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * Shared by both row kinds; child rows leave questionButton null because their layout has no
	 * such button.
	 */
	static class ChapterViewHolder {
		TextView title;
		TextView chapterNums;
		ProgressBar progress;
		ImageView indicator;
		ImageButton questionButton;
	}

	View rootView;
	AnimatedExpandableListView chapterList;
	List<TreeNode> chapters;
	ChapterListAdapter adapter=null;
	/**
	 * Father class id of the top-level chapters; onCreateView replaces it with
	 * AppGlobals.questionBank.
	 */
	int subjectType=1;
	int tabIndex;
	
	String dbPath;
	String dbName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public android.view.View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.page_ke1, null);
		subjectType=AppGlobals.questionBank;
		
		chapters = new ArrayList<TreeNode>();
		//打开数据库
		SQLiteDatabase qdb=AppGlobals.openDatabase(getActivity());
		// With no database, only the dialog is shown: none of the list setup below runs, so
		// chapterList and adapter stay null, which is why onResume checks adapter.
		if (qdb==null) {
				new AlertDialog.Builder(getActivity())
						.setTitle("提示")
						.setMessage("检测到您最近使用第三方软件进行了手机清理操作，本软件的缓存数据已被清空，题库数据遭到破坏，需要修复题库后才能继续使用。")
						.setPositiveButton("修复题库", new RestoreConfirmListener(this))
						.setNegativeButton("取消", null).create().show();	
		
		} else {
			Cursor cursor = null;
			try {
				// Top-level chapters are class rows whose fatherclassid is the bank id, in ID
				// order. Each one with haschild equal to 1 runs a second query for the rows whose
				// fatherclassid is its own classid.
				cursor = qdb.rawQuery(
						"select * from class where fatherclassid="
								+ subjectType + " order by ID asc", null);
				
				if (cursor.moveToFirst()) {
					do {
						TreeNode item = new TreeNode();
						item.setTitle(cursor.getString(cursor
								.getColumnIndex("title")));
						item.setId(cursor.getInt(cursor
								.getColumnIndex("classid")));
						item.setCount(cursor.getInt(cursor.getColumnIndex("num")));
						int hasChild = cursor.getInt(cursor
								.getColumnIndex("haschild"));
						if (hasChild == 1) {
							item.setHasChildren(true);
							List<TreeNode> list = new ArrayList<TreeNode>();
							Cursor cursor1 = qdb.rawQuery(
									"select * from class where fatherclassid="
											+ item.getId()
											+ " order by ID asc", null);
							if (cursor1.moveToFirst()) {
								do {
									TreeNode subitem = new TreeNode();
									subitem.setTitle(cursor1.getString(cursor1
											.getColumnIndex("title")));
									subitem.setId(cursor1.getInt(cursor1
											.getColumnIndex("classid")));
									subitem.setCount(cursor1.getInt(cursor1
											.getColumnIndex("num")));
									list.add(subitem);
								} while (cursor1.moveToNext());
							}
							cursor1.close();
							item.setChildren(list);
						} else {
							item.setHasChildren(false);
						}

						// Every group starts collapsed, so the expand icon starts in the
						// open-arrow state.
						item.setExpanded(false);
						chapters.add(item);

					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {

			}
			// An empty list also results when the query throws before reading any row, because the
			// catch above hides the error and leaves chapters empty.
			if (chapters.size()==0){
				new AlertDialog.Builder(getActivity())
				.setTitle("提示")
				.setMessage("检测到您最近使用第三方软件进行了手机清理操作，本软件的缓存数据已被清空，题库数据遭到破坏，需要修复题库后才能继续使用。")
				.setPositiveButton("修复题库", new RestoreDataConfirmListener(this))
				.setNegativeButton("取消", null).create().show();	
			}
		// Closing here is possible because all needed values were already copied into TreeNodes.
		if (qdb!=null) {
			qdb.close();
		}
		chapterList = (AnimatedExpandableListView) rootView
				.findViewById(R.id.itemlist);
		//去掉点击时的选中背景  
		chapterList.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		// Rows draw their own expand icon, so the list's built-in indicator is removed.
		chapterList.setGroupIndicator(null);
		View headerView=getActivity().getLayoutInflater().inflate(R.layout.header_ke1, null);
		// The header is added before setAdapter, which ListView on older platforms requires.
		chapterList.addHeaderView(headerView);
		
		TextView allnum=(TextView)headerView.findViewById(R.id.allnum);
		 // Each of the first three bank ids has a fixed total; any other bank leaves the text as
		 // the layout sets it.
		 if (AppGlobals.questionBank==AppGlobals.bankIds[0]){
   		   allnum.setText("6342题");
		 } else if (AppGlobals.questionBank==AppGlobals.bankIds[1]){
		   allnum.setText("4352题");
		 } else if (AppGlobals.questionBank==AppGlobals.bankIds[2]){
			 allnum.setText("4157题");
		 }  
		adapter = new ChapterListAdapter(getActivity());
		adapter.setData(chapters);
		chapterList.setAdapter(adapter);
		//分组节点点击监听
		chapterList.setOnGroupClickListener(new ExpandGroupClickListener(this));
		//子节点点击监听
		chapterList.setOnChildClickListener(new ChapterClickListener(this));

        LinearLayout btn1=(LinearLayout)headerView.findViewById(R.id.btn_qianghua);
        LinearLayout btn2=(LinearLayout)headerView.findViewById(R.id.btn_mywrong);
        LinearLayout btn3=(LinearLayout)headerView.findViewById(R.id.btn_suiji);
        LinearLayout btn4=(LinearLayout)headerView.findViewById(R.id.exam);
        
        // The shared touch listener animates the press and returns false, so the click listeners
        // set below still receive the tap.
        btn2.setOnTouchListener(touchListener);
        btn3.setOnTouchListener(touchListener);
        btn1.setOnTouchListener(touchListener);
        btn4.setOnTouchListener(touchListener);
        
        btn2.setOnClickListener(new WrongQuestionClickListener(this));
        btn3.setOnClickListener(new RandomPracticeClickListener(this));
        btn1.setOnClickListener(new IntensiveClickListener(this));
        btn4.setOnClickListener(new ExamInfoClickListener(this));
       
        ImageButton searchButton=(ImageButton)headerView.findViewById(R.id.Button_search);
        searchButton.setOnClickListener(new SearchClickListener(this));
		}
		return rootView;
	}

	
	
	/**
	 * Built as a field initialiser, so it exists before onCreateView hands it to the header
	 * buttons.
	 */
	View.OnTouchListener touchListener =new ButtonPressAnimator(this);
    
    /**
     * Opens a focusable popup centred on parent, with title and content parsed as HTML; the exam
     * and close buttons receive the popup instance along with this fragment.
     */
    public void showPopup(Context ctx,View parent,String title,String content){
    	LayoutInflater inflater = (LayoutInflater) ctx
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_examselect,null,false);	
		final PopupWindow popup=new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		popup.setAnimationStyle(R.style.PopupAnimation_menu);
		    // Giving the window a background lets taps outside it and the back key dismiss it on
		    // older platforms.
		    popup.setBackgroundDrawable(new BitmapDrawable());

		    popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
			Button groupButton=(Button)popupView.findViewById(R.id.exam);
			groupButton.setOnClickListener(new Exam3ClickListener(this, popup));
			Button recordButton=(Button)popupView.findViewById(R.id.record);
			recordButton.setOnClickListener(new ChapterExamRecordClickListener(this));
			ImageView closeButton=(ImageView)popupView.findViewById(R.id.ivCancel);
			closeButton.setOnClickListener(new ChapterPopupCloseListener(this, popup));
			TextView infos=(TextView)popupView.findViewById(R.id.content);
			infos.setText(Html.fromHtml(content));
			TextView titles=(TextView)popupView.findViewById(R.id.title);
			titles.setText(	Html.fromHtml(title));
			ImageView imgs=(ImageView)popupView.findViewById(R.id.imgs);
			
			imgs.setImageResource(R.drawable.kjj2);		    
    }

     /**
      * Receives the what=1 message that clearCacheAndRestart queues.
      */
     private Handler handler = new RepairResultHandler(this);
    
    /**
     * Deletes the bank file where openDatabase finds it, posts what=1 to the handler after 50 ms, then
     * restarts. Any exception is swallowed.
     */
    public void clearCacheAndRestart(){
		try {
			// With external storage mounted the file sits under AppGlobals.dataRootPath; otherwise
			// it sits in the app's own databases directory.
			String bankPath = (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? AppGlobals.dataRootPath : "/data/data/com.solnerel.kuaiji.api/databases") + "/" + AppGlobals.DB_NAME;
			File file=new File(bankPath);
	        //如果存在就删除
	        if (file.exists()) file.delete();
	        Message msg = new Message();
	        msg.what = 1;
	        // The message is queued 50 ms ahead, before restartApp finishes the activity.
	        handler.sendMessageDelayed(msg, 50);  
	        //重启应用 
	        restartApp();
		} catch (Exception e) {
			
		}
	}
	
    private void restartApp(){
		// Taken before finish(); getActivity() returns null once the fragment detaches.
		Activity activity = getActivity();
		//关闭当前activity  
		activity.finish();
		Intent i = activity.getPackageManager()
	      .getLaunchIntentForPackage(activity.getPackageName());  
	    // CLEAR_TOP makes the launch intent clear the activities above an existing launcher
	    // activity instead of stacking another copy on top.
	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
	    
	    activity.startActivity(i);
	}
	
    @Override
    public void onPause() {
  		super.onPause(); 
		

  		// Paired with onPageStart in onResume so the "ke1" page time is measured between them.
  		analytics.StatsAgent.onPageEnd("ke1");    		
  	}
    
    @Override  
    public void onResume() {  
       super.onResume();  
       analytics.StatsAgent.onPageStart("ke1"); 
       // Redraws the rows so counts saved while the user was on another screen show up; adapter is
       // null when the database failed to open.
       if (adapter != null) {
			adapter.notifyDataSetChanged(); //刷新当前页面
	   }
    }  
}
