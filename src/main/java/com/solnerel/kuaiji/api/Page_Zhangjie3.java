/*
 * Builds a two-level chapter list from the "class" table and shows each chapter's done/total
 * count. In onCreate, rows whose fatherclassid is 2110 become groups, and every group whose
 * haschild is 1 gets its children by a second query on its own classid. The whole tree is loaded
 * into chapters, the database is closed, and the list goes to ChapterTreeAdapter. The adapter
 * draws group and child rows and reads done counts from the "myflag" shared preferences each time
 * a row is bound. onResume asks the adapter to redraw, so the counts are read again when this
 * screen returns to the front.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.data.TreeNode;
import com.idunnololz.widgets.AnimatedExpandableListView;
import analytics.StatsAgent;

import java.util.ArrayList;
import java.util.List;

public class Page_Zhangjie3 extends Activity {
	
		ChapterTreeAdapter adapter = null;
		
		AnimatedExpandableListView chapterList;
		
		/**
		 * Parent classid of the top-level chapters; only rows whose fatherclassid equals this
		 * value become groups.
		 */
		int fatherClassId = 2110;
		
		String classTitle,classSubtitle;
		
		/**
		 * The adapter gets this same list through setGroups, so group and child positions in the
		 * list view index straight into it.
		 */
		List<TreeNode> chapters;
		
		int selectedPosition;
		
		private SQLiteDatabase database;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.page_zhangjie);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制竖屏显示

			 TextView zhangjiename = (TextView) findViewById(R.id.class_name);
			 zhangjiename.setText("章节练习");
             
			 //打开数据库
			 database=AppGlobals.openDatabase(Page_Zhangjie3.this);
			 // Without a database nothing can be listed, so the activity shows the recovery hint
			 // and closes before any view setup.
			 if(database==null){
				 	Toast.makeText(Page_Zhangjie3.this, "数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！", Toast.LENGTH_LONG).show();
					finish();
					return;
				 }
				 //查询数据
					chapters=new ArrayList<TreeNode>();
					//填充组数据
					try {
						// Sorting by ID ascending keeps groups, and below them children, in table
						// order.
						Cursor cursor=database.rawQuery(
								"select * from class where fatherclassid=" + fatherClassId
										+ " order by ID asc", null);
						// If no row matches, chapters stays empty and the header later switches to
						// the not-found text.
						if(cursor.moveToFirst()){
							do{
								TreeNode group = new TreeNode();
								//查询标题和id
								group.setTitle(cursor.getString(cursor.getColumnIndex("title")));
								group.setId(cursor.getInt(cursor.getColumnIndex("classid")));
								group.setCount(cursor.getInt(cursor.getColumnIndex("num")));
								//是否有子项
								if(cursor.getInt(cursor.getColumnIndex("haschild")) == 1){
									// Only one level is nested: the children's own haschild column
									// is never read.
									group.setHasChildren(true);
									//填充子项数据
									List<TreeNode> children = new ArrayList<TreeNode>();
									Cursor cursor2 = database.rawQuery("select * from class where fatherclassid="+group.getId()+" order by ID asc", null);
									if (cursor2.moveToFirst()) {
										do {
											TreeNode child = new TreeNode();
						
											child.setTitle(cursor2.getString(cursor2.getColumnIndex("title")));
											child.setId(cursor2.getInt(cursor2.getColumnIndex("classid")));
											child.setCount(cursor2.getInt(cursor2.getColumnIndex("num")));
											//添加到子项列表里
											children.add(child);
										} while (cursor2.moveToNext());
									}
									// The inner cursor is closed once per group, before the next
									// group row is read.
									cursor2.close();
									//为组数据设置子项列表
									group.setChildren(children);
								}else{
									// Groups without children never get a children list;
									// getRealChildrenCount treats that null list as zero.
									group.setHasChildren(false);
								}
								group.setExpanded(false);
								chapters.add(group);
								
							}while(cursor.moveToNext());
						}
						if(cursor!=null){
							cursor.close();
						}
					} catch (Exception e) {
						
					}
					
				 // By this point the tree is held in memory, and the adapter reads only chapters
				 // and preferences, so the database is no longer needed.
				 if(database!=null){
					 database.close();
					 database=null;
				 }
					
				 // The empty list is still given to the adapter below, so the screen shows an
				 // empty list under the not-found title.
				 if (chapters.size() == 0) {
					 zhangjiename.setText("未找到相关内容！");
				 }
		         
			//为列表设置适配器
	      	chapterList = (AnimatedExpandableListView)this.findViewById(R.id.itemlist);
			// A transparent selector and a null group indicator leave the row layouts in full
			// control of how rows look.
			chapterList.setSelector(new ColorDrawable(Color.TRANSPARENT));
			chapterList.setGroupIndicator(null);
			adapter = new ChapterTreeAdapter(this);
			adapter.setGroups(chapters);
			chapterList.setAdapter(adapter);
			// Both click listeners get this activity and reach its state through it.
			chapterList.setOnGroupClickListener(new ChapterGroupClickListener(this)); 
			chapterList.setOnChildClickListener(new ChapterChildClickListener(this)); 
			
			//返回主菜单按钮
				final ImageButton backButton = (ImageButton) findViewById(R.id.ImageButton_back);
				backButton.setOnClickListener(new ZhangjieBackClickListener(this));
		}

				
	//章节列表适配器
	class ChapterTreeAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
		Context context;
		final Page_Zhangjie3 owner = Page_Zhangjie3.this;
		/**
		 * Holds the per-chapter done counts; both row builders read them on every bind, so the
		 * values are never cached in the adapter.
		 */
		private  SharedPreferences prefs;//共享参数
		private LayoutInflater inflater;
		private List<TreeNode> groups;

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return getChildItem(groupPosition, childPosition);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return getGroupItem(groupPosition);
		}

		public ChapterTreeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.context = context;
			// MODE_PRIVATE comes from the enclosing Activity through Context.
			prefs = context.getSharedPreferences("myflag",MODE_PRIVATE); // 数据来源        
		}
		
		public void setGroups(List<TreeNode> groups) {
			this.groups = groups;
		}
		
		public TreeNode getChildItem(int groupPosition, int childPosition) {
			return groups.get(groupPosition).getChildren().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			TreeNode node = getChildItem(groupPosition, childPosition);
			ChapterTreeHolder holder;
			if (convertView == null) {
				holder = new ChapterTreeHolder();
				convertView = inflater.inflate(R.layout.item_tree_sub, parent, false);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.chapterNums = (TextView) convertView.findViewById(R.id.chapternums);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				convertView.setTag(holder);
			} else {
				holder = (ChapterTreeHolder) convertView.getTag();
			}
			holder.title.setText(node.getTitle());
			
		    // The key joins title and id with no separator, e.g. title "Ch1" with id 12 gives
		    // "donenum_Ch112"; a key that was never saved reads as 0.
		    int doneCount = prefs.getInt("donenum_" + node.getTitle() + node.getId(), 0); //获取答题完成数目
		      String countHtml = "";
		     // Only an exact match takes the first colour, e.g. 10 of 10, or 0 of 0 for an empty
		     // chapter; 3 of 10, or a saved count above the total, takes the second.
		     if(doneCount == node.getCount()){
            	countHtml = "<font color=#009946>"+doneCount+"</font>/"+node.getCount();//全部完成
             }else{
            	 countHtml = "<font color=#d4543a>"+doneCount+"</font>/"+node.getCount();//未全部完成
             }
		      holder.chapterNums.setText(Html.fromHtml(countHtml));
			//显示顺序号
			holder.num.setText((childPosition+1)+""); 

			return convertView;
		}

		@Override
		public int getRealChildrenCount(int groupPosition) {
			// A null children list, set for groups with haschild not equal to 1, counts as zero
			// children.
			return groups.get(groupPosition).getChildren() == null ? 0 : groups.get(groupPosition).getChildren().size();
		}

		public TreeNode getGroupItem(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			TreeNode group = getGroupItem(groupPosition);
			ChapterTreeHolder holder;
			if (convertView == null) {
				holder = new ChapterTreeHolder();
				convertView = inflater.inflate(R.layout.item_tree_top, parent, false);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.chapterNums = (TextView) convertView.findViewById(R.id.chapternums);
				holder.doQues = (ImageButton) convertView.findViewById(R.id.doques);
				convertView.setTag(holder);
			} else {
				holder = (ChapterTreeHolder) convertView.getTag();
			}
			holder.title.setText(group.getTitle());
			
			int doneCount = prefs.getInt("donenum_" + group.getTitle() + group.getId(), 0); //获取答题完成数目
		   String countHtml = "";
		   if(doneCount == group.getCount()){
          	countHtml = "<font color=#009946>"+doneCount+"</font>/"+group.getCount();//全部完成
           }else{
          	 countHtml = "<font color=#d4543a>"+doneCount+"</font>/"+group.getCount();//未全部完成
           }
		      holder.chapterNums.setText(Html.fromHtml(countHtml));
		     
		      // A new listener is bound each time because recycled group views would otherwise
		      // keep the listener of the group they last showed.
		      holder.doQues.setOnClickListener(new ChapterItemClickListener(this,group));
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		} 

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
	}

	/**
	 * Group rows fill title, chapterNums and doQues; child rows fill title, chapterNums and num,
	 * so each holder leaves one field null.
	 */
	static class ChapterTreeHolder {
		TextView title;
		TextView chapterNums;
		TextView num;
		ImageButton doQues;
	}
	
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press counts, not auto-repeats, and the activity closes with a slide
        // animation.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
        	
        	finish();
        	overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);  //系统动画 
        }
        return false;
    }


	//统计事件
	 @Override
	 public void onPause() {
	    super.onPause();
	    // Pairs with onPageStart in onResume under the same page name.
	    StatsAgent.onPageEnd("Page_Zhangjie3");//页面统计
	    //会话统计
	    StatsAgent.onPause(this);
	  }
	    
	   @Override
	   protected  void onResume(){
	      super.onResume();
	      StatsAgent.onPageStart("Page_Zhangjie3");  //页面统计
	      //会话统计
	      StatsAgent.onResume(this);
	  // Rebinding every visible row rereads the done counts, so counts saved while another screen
	  // was open show up here.
	  if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	   }


}
