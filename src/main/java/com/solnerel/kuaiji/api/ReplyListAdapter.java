/*
 * List adapter for replies that inflates a new row on every getView call and chooses between two
 * layouts. The current user's own replies get a delete button and a label on row 0 only. Other
 * users' replies show name, level icon, a head image chosen by sex, delete buttons and a label
 * when selected is 1. Both kinds read AppGlobals.nightMode for the text colour, so calling
 * notifyDataSetChanged after that flag changes recolours every row.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnerel.data.ReplyItem;

import java.util.List;

@SuppressLint("InflateParams") public class ReplyListAdapter extends ArrayAdapter<ReplyItem> {

	Activity activity;
	/**
	 * Holds the same list that was passed to the constructor and to super.
	 */
	public List<ReplyItem> items;

	public ReplyListAdapter(Activity act, List<ReplyItem> objects) {
		super(act, 0, objects);// no layout resource
		activity = act;
		items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		final ReplyItem reply = getItem(position);
		// A reply counts as the user's own only when AppGlobals.userId is nonzero; with userId 0
		// every reply gets the other-user layout, even one whose user id is 0.
		if (reply.getUserId() == AppGlobals.userId && AppGlobals.userId != 0) {//my reply
			// convertView is never reused; each call inflates a fresh row from the layout.
			view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.item_bbsreplyme, null);
			TextView time = (TextView) view.findViewById(R.id.time);
			TextView content = (TextView) view.findViewById(R.id.content);
			ImageButton deleteOneButton = (ImageButton) view.findViewById(R.id.btn_delone);
			TextView mybiji = (TextView) view.findViewById(R.id.mybiji);

			time.setText(reply.getTime());
			content.setText(reply.getContent());
			
			deleteOneButton.setVisibility(View.VISIBLE);
			// The reply travels as the button's tag, so the click listener can reach this row's
			// item through the clicked view.
			deleteOneButton.setTag(reply);
			deleteOneButton.setOnClickListener(new DeleteTopicListener(this));
			// The label depends on list position, not on reply order among the user's own replies,
			// so an own reply at position 2 shows no label.
			if (position == 0) {
				mybiji.setVisibility(View.VISIBLE);
				mybiji.setText("我的笔记");
			}
			else
				mybiji.setVisibility(View.GONE);
			// nightMode selects the night text colour; NightModeToggleListener flips this same
			// flag.
			if (AppGlobals.nightMode)
				content.setTextColor(activity.getResources().getColor(R.color.font_color_night));
			else
				content.setTextColor(activity.getResources().getColor(R.color.font_color_sunny));
		} else {
			view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.item_bbsreply, null);
			TextView name = (TextView) view.findViewById(R.id.uname);
			TextView time = (TextView) view.findViewById(R.id.time);
			TextView content = (TextView) view.findViewById(R.id.content);
			ImageView level = (ImageView) view.findViewById(R.id.level);
			ImageButton deleteAllButton = (ImageButton) view.findViewById(R.id.btn_del);
			ImageButton deleteOneButton = (ImageButton) view.findViewById(R.id.btn_delone);
			ImageView head = (ImageView) view.findViewById(R.id.head);
			TextView mybiji = (TextView) view.findViewById(R.id.mybiji);

			time.setText(reply.getTime());
			name.setText(reply.getUserName());
			content.setText(reply.getContent());
			AppGlobals.showLevelIcon(level, reply.getGrade());
			
			// Both delete buttons are made visible only when AppGlobals.grade is 999; otherwise
			// they keep the layout's visibility.
			if (AppGlobals.grade == 999) {
				deleteAllButton.setVisibility(View.VISIBLE);
				deleteOneButton.setVisibility(View.VISIBLE);
			}
			// A sex value of 0 gets the girl icon; any other value gets the boy icon.
			if (reply.getSex() == 0)
				head.setImageResource(R.drawable.ico_girl);
			else
				head.setImageResource(R.drawable.ico_boy);
			// Tags and listeners are set on both buttons even when they stay hidden.
			deleteAllButton.setTag(reply);
			deleteAllButton.setOnClickListener(new ReplyListDeleteAllClickListener(this));
			deleteOneButton.setTag(reply);
			deleteOneButton.setOnClickListener(new ReplyListDeleteTopicClickListener(this));
			// Only a selected value of exactly 1 shows the label; any other value hides it.
			if (reply.getSelected() == 1) {
				mybiji.setVisibility(View.VISIBLE);
				mybiji.setText("网友笔记");
			}
			else
				mybiji.setVisibility(View.GONE);
			if (AppGlobals.nightMode)
				content.setTextColor(activity.getResources().getColor(R.color.font_color_night));
			else
				content.setTextColor(activity.getResources().getColor(R.color.font_color_sunny));
		}
		return view;
	}
}
