/*
 * Shows camp comments in a list view: each row displays the user name, the add time formatted by
 * stampToDate, the comment text, the user's thumb image and up to two comment images. setDatas
 * appends to the held list and clear empties it, so replacing the contents needs clear first.
 * Tapping a visible comment image opens CommentImgWatchActivity with that image's address.
 */
package com.pelbenix.izijia.yd.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.activity.CommentImgWatchActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.yd.entity.CampDetailBean;
import com.froyo.commonjar.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class CommentAdapter extends BaseAdapter {

    private List<CampDetailBean.Content> datas = new ArrayList<>();
    private Context mContext;

    public CommentAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends to the list rather than replacing it; it neither checks for duplicates nor notifies
     * the list view.
     */
    public void setDatas(List<CampDetailBean.Content> datas) {
        this.datas.addAll(datas);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    public void clear() {
        datas.clear();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Treats s as Unix seconds, multiplies by 1000 into milliseconds and formats in the device
     * time zone; e.g. "90" becomes 90000 ms, one minute thirty seconds past the epoch. A
     * non-numeric s makes new Long throw NumberFormatException.
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt * 1000);
        res = simpleDateFormat.format(date);
        return res;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView brings its ViewHolder back from the view tag; a new row inflates
        // the layout and stores a fresh holder as its tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.camp_comment_item_layout, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.camp_comment_user);
            holder.time = (TextView) convertView.findViewById(R.id.camp_comment_time);
            holder.comment = (TextView) convertView.findViewById(R.id.camp_content_tv);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.icon_portrait);
            holder.image1 = (ImageView) convertView.findViewById(R.id.camp_comment_img1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.camp_comment_img2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.name = (TextView) convertView.findViewById(R.id.camp_comment_user);
            holder.time = (TextView) convertView.findViewById(R.id.camp_comment_time);
            holder.comment = (TextView) convertView.findViewById(R.id.camp_content_tv);
            holder.headImage = (CircleImageView) convertView.findViewById(R.id.icon_portrait);
            holder.image1 = (ImageView) convertView.findViewById(R.id.camp_comment_img1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.camp_comment_img2);
        }
        final CampDetailBean.Content item = datas.get(position);
        Log.e("time", "getView: item.getAdd_time() "+item.getAdd_time());
        holder.name.setText(item.getUser_name());
        holder.time.setText(stampToDate(item.getAdd_time()));
        holder.comment.setText(item.getContent());
        // Only the first two images are shown: an empty list hides both image views and a single
        // image hides the second. Visibility is set in every branch because a recycled row may
        // still hold the state of an earlier item.
        if (item.getImg().size() == 0) {
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
        } else if (item.getImg().size() == 1) {
            holder.image2.setVisibility(View.GONE);
            holder.image1.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getImg().get(0), holder.image1,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        } else if (item.getImg().size() > 1) {
            holder.image2.setVisibility(View.VISIBLE);
            holder.image1.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getImg().get(0), holder.image1,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ImageLoader.getInstance().displayImage(item.getImg().get(1), holder.image2,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        }
        ImageLoader.getInstance().displayImage(item.getThumb(), holder.headImage,
                iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        // Listeners are set again on each bind so they point at this item's images; a GONE view
        // gets no clicks, so index 1 is only reached when at least two images exist.
        holder.image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentImgWatchActivity.class);
                intent.putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY, item.getImg().get(0));
                mContext.startActivity(intent);
            }
        });
        holder.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentImgWatchActivity.class);
                intent.putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY, item.getImg().get(1));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's views so getView can bind a recycled row from its tag.
     */
    static class ViewHolder {
        public TextView name;
        public TextView time;
        public TextView comment;
        public CircleImageView headImage;
        public ImageView image1, image2;
    }
}
