/*
 * Turns a list of Record objects into grid cells, each showing the record's index and a background
 * chosen by comparing the stored answer with the correct one. getView inflates item_examitem only
 * when no recycled cell is offered. It keeps the two child views in an ExamItemViewHolder stored
 * as the view's tag, so reused cells skip the id lookups.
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

/**
 * Grid of exam items. The background colour shows whether each item is unanswered, right or wrong.
 */
public class TopicExamItemAdapter extends ArrayAdapter<Record> {

    /**
     * Kept from the constructor, while getView reaches the inflater through getContext(), which
     * ArrayAdapter returns as this same Activity.
     */
    Activity activity;


    public TopicExamItemAdapter(Activity context, List<Record> records) {
        // Resource id 0 is passed because getView is overridden and inflates item_examitem itself,
        // so ArrayAdapter's own layout is never used.
        super(context, 0, records);
        activity = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExamItemViewHolder viewHolder;
        if(convertView == null) {
            // Inflated with no parent, so the inflater does not apply the layout params of the XML
            // root.
            convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.item_examitem, null);
            viewHolder = new ExamItemViewHolder();
            viewHolder.itemNum = (TextView) convertView.findViewById(R.id.itemnum);
            viewHolder.background= (LinearLayout) convertView.findViewById(R.id.ll);
            // The holder travels with the view, so the else branch can take it back when the grid
            // hands in a recycled cell.
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ExamItemViewHolder) convertView.getTag();
        }

        Record record = getItem(position);
        // Appending an empty string turns the int index into text; setText with a bare int would
        // be read as a string resource id.
        viewHolder.itemNum.setText(record.getIndex()+"");

        // A stored answer of -1 means the item has not been answered yet.
        if (record.getMyAnswer() == -1) {
            // Every branch sets a background, so a recycled view never keeps the previous item's
            // state.
            viewHolder.background.setBackgroundResource(R.drawable.bg_examitem);
        } else if(record.getMyAnswer() == record.getAnswer()) {
            // For example, a stored answer of 2 against a correct answer of 2 picks this
            // background, while 1 against 2 falls through to the wrong-answer one below.
            viewHolder.background.setBackgroundResource(R.drawable.bg_examitem_r);
        }else {
            viewHolder.background.setBackgroundResource(R.drawable.bg_examitem_w);
        }
        return convertView;
    }

    /**
     * Holds the two views found once per inflated cell.
     */
    static class ExamItemViewHolder{
        TextView itemNum;
        LinearLayout background;
    }
}
