/*
 * Lists the exam topics for the current question bank, filtered by an optional area, and lets the
 * user change the area from a popup. onCreateView builds the list, its search header and the area
 * button, and fills topics through loadCourses. A tap on an area row stores the area in static
 * fields and calls loadCourses again, which refills the same topics list. TopicItemClickListener
 * then reads topics by position to open a topic.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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

import analytics.StatsAgent;

import com.solnerel.data.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试题目 / 历年真题
 */
public class SubjectFragment extends Fragment {

	/**
	 * Set in onCreateView; the listeners look up views through it.
	 */
	View rootView;
	ListView listView;

	/**
	 * Shared by the adapter and TopicItemClickListener; loadCourses clears and refills it in
	 * place.
	 */
	List<Question> topics;

	/**
	 * Made once and reused when the view is recreated; it stays null if its constructor throws.
	 */
	TitleAdapter adapter = null;

	Button areaButton;

	/**
	 * Static, so the chosen area outlives the fragment instance; -1 means no area filter, and it
	 * pairs with the display name below.
	 */
	static int selectedAreaId = -1;
	static String selectedAreaName = "全国";
	int areaIndex;

	/**
	 * Copied from AppGlobals.questionBank on each onCreateView and used in the topic query.
	 */
	int fatherClassId = 1;

	 String currentName;
	 String currentTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.page_ke3, null);
		// Must be set before loadCourses, whose SQL includes it.
		fatherClassId = AppGlobals.questionBank;

		// topics must exist before loadCourses clears and fills it. It is made once, so an
		// adapter kept from an earlier view still shows the list that later loads fill.
		if (topics == null)
			topics = new ArrayList<Question>();
		// The topics are loaded before the adapter exists; the adapter is later built over this
		// same list.
		loadCourses(selectedAreaId);

		listView = (ListView) rootView.findViewById(R.id.itemlist);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		View header = getActivity().getLayoutInflater().inflate(
				R.layout.header_ke3, null);
		// The header takes list position 0, so topic rows start at position 1.
		listView.addHeaderView(header);

		ImageButton searchButton = (ImageButton) header
				.findViewById(R.id.Button_search);

		searchButton.setOnClickListener(new HeaderSearchClickListener(this, header));
		
		if (adapter == null) {
			try {
				adapter = new TitleAdapter(getActivity(), topics);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		// 绑定数据
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TopicItemClickListener(this));

		areaButton = (Button) rootView.findViewById(R.id.areas);

		// Shows the stored area name, so an area chosen earlier stays visible after the view is
		// recreated.
		areaButton.setText(selectedAreaName);
		areaButton.setOnClickListener(new AreaButtonClickListener(this));

		return rootView;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 地区弹出选单
	 * 
	 * @param activity
	 * @param relativeView
	 */
	public void showAreaPopup(final Context activity, View relativeView) {

		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater
				.inflate(R.layout.popup_arealist, null, false);
		// The popup is focusable so it can receive the key events handled by PopupKeyListener.
		final PopupWindow popupWindow = new PopupWindow(popupView,
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation_alpha);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is shown before its list is filled; if the database fails to open, it stays
		// open and empty.
		popupWindow.showAsDropDown(relativeView, 0, 0);

		popupView.setOnKeyListener(new PopupKeyListener(this, popupWindow));


		ListView areaList = (ListView) popupView.findViewById(R.id.arealist);

		// A database handle is opened for each call and closed once the rows are read.
		SQLiteDatabase db = AppGlobals
				.openDatabase(getActivity());
		if (db == null) {
			Toast.makeText(
					getActivity(),
					"数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！",
					Toast.LENGTH_LONG).show();
		} else {

			List<Question> area = new ArrayList<Question>();

			try {
				Cursor cursor = db
						.rawQuery(
								"select * from area2 order by id asc", null);
				// Each area2 row, in ascending id order, becomes a Question whose title is
				// areaname and whose id is areacode.
				if (cursor.moveToFirst()) {
					do {
						Question ti = new Question();
						ti.setTitle(cursor.getString(cursor.getColumnIndex("areaname")));
						ti.setId(cursor.getInt(cursor.getColumnIndex("areacode")));
						area.add(ti);

					} while (cursor.moveToNext());
				}

				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {

			}

			if (db != null) {
				db.close();
			}

			areaList.setSelector(new ColorDrawable(Color.TRANSPARENT));
			areaList.setAdapter(new AreaAdapter(getActivity(), area));

			// The listener gets the same list as the adapter, so a row position maps straight to
			// its area.
			areaList.setOnItemClickListener(new AreaItemClickListener(this, area, popupWindow));

		}

	}

	/**
	 * 考试题目一级目录
	 * 
	 * @param areaid
	 */
	void loadCourses(int areaid) {
		// Rebuilds topics from zhenticlass for the current fatherClassId. If the database cannot
		// be opened, a toast is shown and the old list is left as it was.
		String sql = null;
		SQLiteDatabase db = AppGlobals
				.openDatabase(getActivity());
		if (db == null) {
			Toast.makeText(
					getActivity(),
					"数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！",
					Toast.LENGTH_LONG).show();
		} else {
			topics.clear();
			try {
				// With fatherClassId 1 and areaid -1 the query ends "fatherclassid=1 and mode=1
				// order by sortid asc"; with areaid 11 it adds " and area=11" before the ordering.
				if (areaid == -1)// 全部
					sql = "select * from zhenticlass where fatherclassid="
							+ fatherClassId
							+ " and mode=1 order by sortid asc";
				else
					sql = "select * from zhenticlass where fatherclassid="
							+ fatherClassId + " and mode=1 and area=" + areaid
							+ " order by sortid asc";

				Cursor cursor = db.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					do {

						Question ti = new Question();
						ti.setTitle(cursor.getString(cursor.getColumnIndex("title")));
						// classid becomes the id that TopicItemClickListener passes on as
						// chapterid; num becomes the count.
						ti.setId(cursor.getInt(cursor.getColumnIndex("classid")));
						ti.setCount(cursor.getInt(cursor.getColumnIndex("num")));
						topics.add(ti);

					} while (cursor.moveToNext());
				}

				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception ex) {

			}

			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * 地区Adapter
	 */
	public class AreaAdapter extends ArrayAdapter<Question> {
		/**
		 * Stored, but getView takes its inflater from getContext().
		 */
		Activity context;

		public AreaAdapter(Activity context, List<Question> mLists) {
			// Resource id 0 is passed because getView inflates item_area itself.
			super(context, 0, mLists);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AreaViewHolder holder;
			// A new row view is inflated only when none is recycled; a recycled row brings its
			// holder back through the view tag.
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
			Question topic = getItem(position);

			holder.titleView.setText(topic.getTitle());

			return convertView;
		}

	}

	/**
	 * Caches a row's title view so a recycled row is not searched again.
	 */
	static class AreaViewHolder {
		TextView titleView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses the same "ke2" label as onResume, so each start has a matching end.
		StatsAgent.onPageEnd("ke2");
	}

	@Override
	public void onResume() {
		super.onResume();
		StatsAgent.onPageStart("ke2");
		// Redraws the rows each time the fragment resumes; skipped while the adapter is null.
		if (adapter != null)
			adapter.notifyDataSetChanged();

	}

}
