/*
 * Shows a flat list of food items in a classic ListView-style BaseAdapter. It uses the same
 * around_food_item layout and fields as the food rows of the RecyclerView adapter in this package.
 * getView inflates a row only when no recycled view is supplied, and stores a ViewHolder in the
 * view's tag so later calls reuse the looked-up child views.
 */
package com.pelbenix.izijia.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.view.StretchyTextView2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class foodAdapter extends BaseAdapter {
    /**
     * Grows only through setDatas and empties only through clear. Its size is the row count
     * reported by getCount.
     */
    private ArrayList<LinesDetailUploadEntity.ImageText> foodList = new ArrayList<LinesDetailUploadEntity.ImageText>();

    private class ViewHolder {
        private TextView title_tv;
        private StretchyTextView2 content_tv;
        private ImageView foodImage;
    }

    private Context mContext;

    public foodAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * Appends rather than replaces, and does not call notifyDataSetChanged, so the caller must
     * clear first and then notify. A null argument makes addAll throw.
     */
    public void setDatas(ArrayList<LinesDetailUploadEntity.ImageText> spotList) {
        this.foodList.addAll(spotList);

    }

    public void clear() {
        foodList.clear();

    }

    @Override
    public int getCount() {
        return foodList.size();
    }

    @Override
    public Object getItem(int position) {
        return foodList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A recycled convertView already carries its ViewHolder in its tag, so findViewById runs
        // only when a new row is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.around_food_item, null);
            holder.title_tv = (TextView) convertView.findViewById(R.id.food_name);
            holder.foodImage = (ImageView) convertView.findViewById(R.id.food_image);
            holder.content_tv = ((StretchyTextView2) convertView.findViewById(R.id.stretchy));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

            final LinesDetailUploadEntity.ImageText item = foodList.get(position);

            holder.title_tv.setText(item.getName());
            holder.content_tv.setContent(item.getDesc());
            // Loads the image asynchronously into the possibly recycled ImageView, with
            // default_img_large as the placeholder.
            ImageLoader.getInstance().displayImage(foodList.get(position).getImage(), holder.foodImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));


        return convertView;
    }

}
