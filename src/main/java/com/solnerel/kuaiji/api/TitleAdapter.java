/*
 * Binds Question items to item_title rows that show the title, a colored done/total count, a
 * progress bar and a numbered badge. Done counts are read from the private "myflag"
 * SharedPreferences, keyed by title and id, so rows reflect progress that is stored elsewhere.
 * getView caches the row's four views in a TitleViewHolder kept in the tag, so recycled rows skip
 * the lookups.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnerel.data.Question;

import java.util.List;

class TitleAdapter extends ArrayAdapter<Question> {

    private SharedPreferences prefs;
    /**
     * Badge backgrounds, picked by row position; the seven entries repeat in order down the list.
     */
    private int[] backgrounds = new int[] {R.drawable.bg_round_1, R.drawable.bg_round_2, R.drawable.bg_round_3, R.drawable.bg_round_4, R.drawable.bg_round_5, R.drawable.bg_round_6, R.drawable.bg_round_7};


    public TitleAdapter(Activity context, List<Question> titles) {
        super(context, 0, titles);
        prefs = context.getSharedPreferences("myflag", Context.MODE_PRIVATE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder viewHolder;
        if(convertView == null) {
            convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.item_title, null);
            viewHolder = new TitleViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.chapterNums = (TextView) convertView.findViewById(R.id.chapternums);
            viewHolder.num = (TextView) convertView.findViewById(R.id.num);
            viewHolder.progress = (ProgressBar) convertView.findViewById(R.id.my_progress);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (TitleViewHolder) convertView.getTag();
        }

        Question question = getItem(position);
        viewHolder.title.setText(question.getTitle());
        // The key joins the title and id with no separator. It must match the key used
        // wherever done counts are written. A missing key reads as 0.
        int doneNum = prefs.getInt("donenum_" + question.getTitle() + question.getId(), 0);
        // Only the done count is colored, e.g. 3 done of 8 renders as a blue "3" followed by "/8".
        String displayNum = "<font color=#00a1e0>"+doneNum+"</font>/" + question.getCount()+"";
        viewHolder.chapterNums.setText(Html.fromHtml(displayNum));
        // Integer percent, truncated: 3 done of 8 gives 300/8 = 37; a zero count is shown as 0% so
        // the division cannot throw.
        viewHolder.progress.setProgress(question.getCount()==0 ? 0 : doneNum*100/question.getCount());
        viewHolder.num.setText((position + 1) + "");
        // Position wraps by the array length, so row 9 uses 9 % 7 = 2, the third background, and
        // the colors repeat every seven rows.
        viewHolder.num.setBackgroundResource(backgrounds[position%backgrounds.length]);

        return convertView;
    }

    static class TitleViewHolder{
        TextView title;
        TextView chapterNums;
        ProgressBar progress;
        TextView num;
    }
}
