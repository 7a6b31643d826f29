/*
 * Binds a list of Question items to item_fav rows, each showing the title rendered from HTML and a
 * row number counted from 1. getView reuses recycled rows through a FavViewHolder stored in the
 * view's tag, so view lookups run only once per inflated row. The class also has helpers that load
 * a bitmap from the app's assets and resize a bitmap with a Matrix. These helpers share only the
 * activity field with the list binding.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solnerel.data.Question;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FavAdapter extends ArrayAdapter<Question> {

    /**
     * Kept as an Activity so loadAssetBitmap can reach the asset manager; getView goes through
     * getContext instead.
     */
    Activity activity;

    public FavAdapter(Activity context, List<Question> questions) {
        super(context, 0, questions);
        activity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are looked up once and cached in the tag; otherwise the cached holder is reused.
        if(convertView == null) {
            convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.item_fav, null);
            viewHolder = new FavViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.num = (TextView) convertView.findViewById(R.id.num);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (FavViewHolder) convertView.getTag();
        }

        Question question = getItem(position);
        // The title is parsed as HTML, so any markup in it is rendered rather than shown as
        // literal text.
        viewHolder.title.setText(Html.fromHtml(question.getTitle()));

        // Rows are numbered from 1: position 0 shows "1" and position 4 shows "5".
        viewHolder.num.setText((position+1)+"");


        return convertView;
    }
    /**
     * 完成图片的放大与缩小
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例
        Matrix matrix = new Matrix();
        matrix.postScale((float) h / width, (float) w / height);
        // 得到新的图片
        Bitmap newBM = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // Falls back to the source bitmap if createBitmap produces no new bitmap.
        if (newBM == null) {
            newBM = bitmap;
        }
        return newBM;
    }

    /**
     * 读取asset资源文件夹里的图片数据,获取Bitmap
     */
    Bitmap loadAssetBitmap(String fileName) {

        Bitmap image = null; // 实例化bitmap
        AssetManager am = activity.getResources().getAssets(); // 得到AssetManager
        try {
            InputStream is = am.open(fileName); // 取得文件输入流
            // decodeStream yields null for data it can't decode, and an IOException from open
            // leaves image null as well, so callers must handle a null result.
            image = BitmapFactory.decodeStream(is); // 得到bitmap
            is.close(); // 关闭输入流
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    static class FavViewHolder{
        TextView title;
        TextView num;
    }
}
