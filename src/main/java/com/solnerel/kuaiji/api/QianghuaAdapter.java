/*
 * Binds Question items to item_qianghua rows that show the title and its question count followed
 * by 题, both drawn in the light.otf font from assets. getView caches the two TextViews in a
 * QianghuaViewHolder kept in the row tag, so recycled rows skip the view lookups.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnerel.data.Question;

import java.util.List;

class QianghuaAdapter extends ArrayAdapter<Question> {



    Activity activity;

    public QianghuaAdapter(Activity context, List<Question> chapters) {
        super(context, 0, chapters);
        activity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QianghuaViewHolder viewHolder;
        if(convertView == null) {
            convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.item_qianghua, null);
            viewHolder = new QianghuaViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.chapterNums = (TextView) convertView.findViewById(R.id.chapternums);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (QianghuaViewHolder) convertView.getTag();
        }

        Question question = getItem(position);
        // The font is created from assets on every getView call, so each bound row gets a new
        // Typeface object.
        Typeface mFace = Typeface.createFromAsset(activity.getAssets(),"light.otf");
        viewHolder.title.setText(question.getTitle());
        // The count is joined to the suffix as text, e.g. a count of 12 shows "12题".
        viewHolder.chapterNums.setText(question.getCount()+"题");
        viewHolder.title.setTypeface(mFace);
        viewHolder.chapterNums.setTypeface(mFace);
        return convertView;
    }

    static class QianghuaViewHolder{
        TextView title;
        TextView chapterNums;
    }
}
