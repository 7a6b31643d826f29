/*
 * Shows a two-level outline in an animated expandable list. The data is a JSON array taken from
 * the "dagangdata" preferences cache keyed by fatherId, or downloaded by DagangFetchTask on a
 * background thread. DagangHandler receives the download result, calls parseDagangJson and saves
 * the cache. GroupClickListener toggles expansion and ChildClickListener opens a child's detail
 * page, and both index the shared items list.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.idunnololz.widgets.AnimatedExpandableListView;

import com.solnerel.data.TreeNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DagangListFragment extends Fragment {

	private View rootView;
	LinearLayout progressLayout;
	/**
	 * The adapter and both click listeners read this same list. parseDagangJson changes it in
	 * place, so updates only need a notifyDataSetChanged.
	 */
	List<TreeNode> items = new ArrayList<TreeNode>();
	DagangAdapter adapter = null;
	AnimatedExpandableListView listView;
	int fatherId = 1;
	/**
	 * Assigned only in startLoading, which always runs before the fetch task can post to the
	 * handler that uses it.
	 */
	AnimationDrawable loadingAnim;
	String unusedC, unusedD;
	int pos;

	public DagangListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.page_ke4, null);

		fatherId = AppGlobals.questionBank;
		listView = (AnimatedExpandableListView) rootView
				.findViewById(R.id.itemlist);
		listView.setSelector(new ColorDrawable(0));
		listView.setGroupIndicator(null);

		// The selected flag mirrors a group's expanded state. A new list view starts collapsed, so
		// the flags are reset to keep the arrow icons consistent.
		for (TreeNode tn : items) {
			tn.setSelected(false);
		}
		adapter = new DagangAdapter(this.getActivity());
		adapter.setGroups(items);
		listView.setAdapter(adapter);

		listView.setOnGroupClickListener(new GroupClickListener(this));
		listView.setOnChildClickListener(new ChildClickListener(this));

		// use the cached list when it is current, otherwise download it
		SharedPreferences sp = getActivity().getSharedPreferences("dagangdata",
				Context.MODE_PRIVATE);
		// Defaults to 0 when nothing has been cached for this fatherId.
		int curVersion = sp.getInt("DagangVersion_" + fatherId, 0);

		// Cached data counts only when its stored version is at least AppGlobals.dagangVersion.
		if (curVersion >= AppGlobals.dagangVersion) {
			String strData = sp.getString("dagang_" + fatherId, null);
			// Strings of 20 characters or fewer are treated as no cache; for example, "[]" (length
			// 2) is skipped.
			if (strData != null && strData.length() > 20)
				parseDagangJson(strData);

			// Downloads even when the cache is current if it produced no groups.
			if (items.size() == 0)
				startLoading();
		} else
			startLoading();

		return rootView;
	}

	/**
	 * The pb view's background must be an AnimationDrawable for the cast to succeed. The fetch
	 * thread starts only after the progress UI is visible.
	 */
	private void startLoading() {
		progressLayout = (LinearLayout) rootView
				.findViewById(R.id.progress);
		View progressView = rootView.findViewById(R.id.pb);
		progressView.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.VISIBLE);
		loadingAnim = (AnimationDrawable) progressView.getBackground();
		loadingAnim.start();
		new Thread(new DagangFetchTask(this)).start();
	}

	/**
	 * Created during field initialization on the thread that constructs the fragment, so
	 * handleMessage runs there and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new DagangHandler(this);
	/**
	 * These values equal the two cases DagangHandler switches on.
	 */
	final int msgLoadError = 265;
	final int msgLoadOk = 264;

	/**
	 * Builds the tree in two passes. For example, with fatherId 1 and entries (cid 10, fid 1),
	 * (cid 11, fid 10), (cid 12, fid 10) and (cid 20, fid 1), the groups are 10 and 20, group 10
	 * gets children 11 and 12, and group 20 gets an empty list. Nodes below the second level are
	 * not attached, and the literal "[2017]" is removed from titles.
	 */
	void parseDagangJson(String data) {
		try {
			JSONArray json = new JSONArray(data);
			List<TreeNode> tempList = new ArrayList<TreeNode>();
			for (int i = 0; i < json.length(); i++) {

				JSONObject object = json.getJSONObject(i);
				TreeNode tn = new TreeNode();
				tn.setTitle(object.getString("title").replace("[2017]", ""));
				tn.setId(object.getInt("cid"));
				tn.setFatherId(object.getInt("fid"));
				tn.setCount(object.getInt("tag"));
				tn.setSelected(false);
				tn.setHasChildren(false);

				tempList.add(tn);
			}

			// Cleared only after the whole array has parsed, so a malformed entry throws first and
			// leaves the previous items untouched.
			items.clear();

			for (int i = 0; i < tempList.size(); i++) {
				if (tempList.get(i).getFatherId() == this.fatherId)
					items.add(tempList.get(i));

			}

			for (int i = 0; i < items.size(); i++) {
				List<TreeNode> children = new ArrayList<TreeNode>();
				for (int j = 0; j < tempList.size(); j++) {
					if (tempList.get(j).getFatherId() == items.get(i).getId())
						children.add(tempList.get(j));
				}

				items.get(i).setChildren(children);
				// Every group is marked as having children, even when its list is empty.
				items.get(i).setHasChildren(true);
			}

			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	/**
	 * Child views and counts come through the library's getRealChildView and getRealChildrenCount,
	 * which let the list animate expanding and collapsing. The groups list must be set with
	 * setGroups before the adapter is attached.
	 */
	private class DagangAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
		private LayoutInflater inflater;
		private List<TreeNode> groups;
		private Context context;
		SharedPreferences prefs;

		public DagangAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.context = context;
			prefs = context.getSharedPreferences("myflag", Context.MODE_PRIVATE);
		}

		public void setGroups(List<TreeNode> groups) {
			this.groups = groups;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return getChildItem(groupPosition, childPosition);
		}

		public TreeNode getChildItem(int groupPosition, int childPosition) {
			return groups.get(groupPosition).getChildren().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getRealChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			TreeNode item = getChildItem(groupPosition, childPosition);
			DagangViewHolder holder;
			if (convertView == null) {
				holder = new DagangViewHolder();
				convertView = inflater.inflate(R.layout.item_dagang_sub, parent,
						false);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.line);

				convertView.setTag(holder);
			} else {
				holder = (DagangViewHolder) convertView.getTag();
			}
			holder.titleView.setText(item.getTitle());

			// The last child of a group gets the line_end image and the others get line_normal,
			// which draws the tree connector.
			if (childPosition == groups.get(groupPosition).getChildren().size() - 1)
				holder.iconView.setImageResource(R.drawable.line_end);
			else
				holder.iconView.setImageResource(R.drawable.line_normal);

			return convertView;
		}

		@Override
		public int getRealChildrenCount(int groupPosition) {
			return groups.get(groupPosition).getChildren().size();

		}

		@Override
		public Object getGroup(int groupPosition) {
			return getGroupItem(groupPosition);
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
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			TreeNode item = getGroupItem(groupPosition);
			int qTotalNum;
			int qDoneNum;
			String qProcess;
			DagangViewHolder holder;
			if (convertView == null) {
				holder = new DagangViewHolder();
				convertView = inflater.inflate(R.layout.item_dagang_top,
						parent, false);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.img_expand);

				convertView.setTag(holder);
			} else {
				holder = (DagangViewHolder) convertView.getTag();
			}

			holder.titleView.setText(item.getTitle());

			qTotalNum = item.getCount();
			qDoneNum = prefs.getInt("donenum_"+item.getTitle()+item.getId(), 0);
			if (qDoneNum == qTotalNum)
				qProcess = "<font color=#009946>" + qDoneNum + "</font>/"
						+ qTotalNum;
			else
				qProcess = "<font color=#d4543a>" + qDoneNum + "</font>/"
						+ qTotalNum;

			// Driven by the selected flag that GroupClickListener keeps in step with expansion, so
			// a recycled row shows the correct arrow.
			if (item.isSelected()) {
				holder.iconView.setImageResource(R.drawable.ico_expand_close);
			} else {
				holder.iconView.setImageResource(R.drawable.ico_expand_open);
			}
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

	static class DagangViewHolder {
		TextView titleView;
		ImageView iconView;
	}

	@Override
	public void onPause(){
		super.onPause();
		// Pairs with onResume to report this page under "ke1".
		analytics.StatsAgent.onPageEnd("ke1");
	}
	
	@Override
	public void onResume(){
		super.onResume();
		analytics.StatsAgent.onPageStart("ke1");
	    if(adapter!=null)
	    	adapter.notifyDataSetChanged();
	}
}
