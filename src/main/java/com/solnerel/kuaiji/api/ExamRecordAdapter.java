/*
 * Renders exam records held as Account entries. Each row shows a numbered title with the score,
 * the time and date, and a subject label. Row views are reused through ExamRecordViewHolder.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnerel.data.Account;

import java.util.List;

public class ExamRecordAdapter extends ArrayAdapter<Account> {

	public ExamRecordAdapter(Activity activity, List<Account> account) {
		super(activity, 0, account);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExamRecordViewHolder holder;
		if (convertView == null) {
			convertView = ((Activity) getContext()).getLayoutInflater()
					.inflate(R.layout.item_examrecord, null);
			holder = new ExamRecordViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.timesView = (TextView) convertView.findViewById(R.id.times);
			holder.tablesView = (TextView) convertView.findViewById(R.id.tables);
			convertView.setTag(holder);
		} else {
			holder = (ExamRecordViewHolder) convertView.getTag();
		}

		Account item = getItem(position);
		// The number is the list position plus one; for example, position 0 with a score of 90
		// reads "第1次考试（90分）".
		holder.titleView.setText("第" + (position + 1) + "次考试（" + item.getScore()+"分）");
		
		holder.timesView.setText(item.getTime() + "  " + item.getDatetime());
		// Only subjects 1 to 3 set a label. Any other value leaves tablesView with whatever text
		// it already held.
		if(item.getSubject()==1)
			holder.tablesView.setText("[会计基础]");
		else if(item.getSubject()==2)
			holder.tablesView.setText("[财经法规]");
		else if(item.getSubject()==3)
			holder.tablesView.setText("[会计电算化]");
		return convertView;
	}

	static class ExamRecordViewHolder {
		TextView titleView;
		TextView timesView;
		TextView tablesView;
	}
}
