/*
 * Binds ReplyItem objects to item_bbsreply rows and recycles each row through a ReplyHolder kept
 * as the view's tag. Each row shows the name, time and content, a level icon and an avatar picked
 * by sex. It also shows two delete buttons, each tagged with the row's reply and wired to a
 * listener built with this adapter. The content colour is set from AppGlobals.nightMode on every
 * bind.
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

@SuppressLint("InflateParams")
public class ReplyAdapter extends ArrayAdapter<ReplyItem> {
		
		Activity activity;
		
		/**
		 * The same list object is passed to ArrayAdapter, so getItem(position) reads from it.
		 */
		public List<ReplyItem> replies;

		public ReplyAdapter(Activity activity, List<ReplyItem> replies) {
			super(activity, 0, replies);
			this.activity = activity;
			this.replies = replies;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ReplyHolder holder;
			if (convertView == null) {
				// getContext() returns the Activity passed to super, so the cast holds. The row is
				// inflated with no parent, which is why InflateParams is suppressed.
				convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.item_bbsreply, null);
				holder = new ReplyHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.uname);
				holder.timeView = (TextView) convertView.findViewById(R.id.time);
				holder.contentView = (TextView) convertView.findViewById(R.id.content);
				holder.levelView = (ImageView) convertView.findViewById(R.id.level);
				holder.deleteButton = (ImageButton) convertView.findViewById(R.id.btn_del);
				holder.deleteOneButton = (ImageButton) convertView.findViewById(R.id.btn_delone);
				holder.headView = (ImageView) convertView.findViewById(R.id.head); 
				
				convertView.setTag(holder);
			} else {
				holder = (ReplyHolder) convertView.getTag();
			}

			final ReplyItem reply = getItem(position);

			holder.timeView.setText(reply.getTime());
			holder.nameView.setText(reply.getUserName());
			holder.contentView.setText(reply.getContent());
			
			AppGlobals.showLevelIcon(holder.levelView,reply.getGrade());
			
			// Delete buttons are made visible only when AppGlobals.grade is 999. Otherwise
			// their visibility is left as it already is.
			if(AppGlobals.grade == 999){
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteOneButton.setVisibility(View.VISIBLE);
			}
			
			// A sex value of 0 gets the girl icon, and any other value gets the boy icon.
			if(reply.getSex() == 0){
				holder.headView.setImageResource(R.drawable.ico_girl);
			}else{
				holder.headView.setImageResource(R.drawable.ico_boy);
			}
			//删除所有回复
				holder.deleteButton.setTag(reply);
				// The tag ties the clicked button to this row's reply, because the listener itself
				// only gets the adapter.
				holder.deleteButton.setOnClickListener(new DeleteAllClickListener(this));
			
			//删除该回复
				holder.deleteOneButton.setTag(reply);
				holder.deleteOneButton.setOnClickListener(new DeleteTopicClickListener(this));
				
			//夜间模式 内容字体修改	
				if(AppGlobals.nightMode){
				holder.contentView.setTextColor(activity.getResources().getColor(R.color.font_color_night));	
				}else{
					holder.contentView.setTextColor(activity.getResources().getColor(R.color.font_color_sunny));	
				}
			
			return convertView;
		}

		static class ReplyHolder {
			TextView nameView;
			TextView timeView;
			TextView contentView;
			ImageButton deleteButton;
			ImageButton deleteOneButton;
			int replyId;
			ImageView levelView;
			ImageView headView;
		}
		 
 
	}
