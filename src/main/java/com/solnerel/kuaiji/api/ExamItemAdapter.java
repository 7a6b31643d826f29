/*
 * Adapts a list of exam Records into numbered answer-sheet cells: an unanswered record (myAnswer
 * of -1) gets the plain background, and an answered one gets the right or wrong background by
 * comparing myAnswer with answer.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnerel.data.Record;

import java.util.List;

public class ExamItemAdapter extends ArrayAdapter<Record>  {

	 static class ExamItemHolder{
		TextView numView;
		LinearLayout container;
	}
	
	Activity activity;
	public ExamItemAdapter(Activity activity,
			List<Record> listdata) {
		super(activity,0,listdata);
		this.activity=activity;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExamItemHolder holder;
		if (convertView == null){
			// The cast needs an Activity context, which the constructor ensures by passing its
			// Activity to super.
			convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.item_examitem, null);
			holder=new ExamItemHolder();
			holder.numView=(TextView)convertView.findViewById(R.id.itemnum);
			holder.container=(LinearLayout)convertView.findViewById(R.id.ll);
			convertView.setTag(holder);
		} else {
			holder=(ExamItemHolder)convertView.getTag();
		}
		Record data = getItem(position);
		// Numbering starts at 1; appending "" turns the int into text, since setText with an int
		// would look up a string resource.
		holder.numView.setText(position+1+"");
		if (data.getMyAnswer()==-1){
			holder.container.setBackgroundResource(R.drawable.bg_examitem);
		}else{
			if (data.getMyAnswer()==data.getAnswer()){
				holder.container.setBackgroundResource(R.drawable.bg_examitem_r);
			} else {
				holder.container.setBackgroundResource(R.drawable.bg_examitem_w);
			}
		}
		
		return convertView;
	}

}
