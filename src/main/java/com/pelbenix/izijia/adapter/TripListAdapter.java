/*
 * Does the same job as TripAdapter2, but for a ListView and with the item_bespoke layout. Each row
 * shows a travel entry's date and a strip of square thumbnails. Tapping the strip hands all of
 * that entry's image URLs to ListPhotoActivity through its static list field and starts it. Rows
 * are recycled through a holder kept in the view tag. addAll and clear change the caller's own
 * list without notifying.
 */
package com.pelbenix.izijia.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.line.ListPhotoActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.vo.LineDetailVo;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TripListAdapter extends BaseAdapter {


    private BaseActivity activity;
    /**
     * Holds the caller's list, not a copy, so addAll and clear change what the caller sees.
     */
    private ArrayList<LineDetailVo.Travel> data;
    /**
     * Reused for every click. It is cleared and refilled with the tapped entry's URLs before being
     * handed to ListPhotoActivity.
     */
    private List<String> arraylist = new ArrayList<>();

    public TripListAdapter(ArrayList<LineDetailVo.Travel> data, BaseActivity mContext) {
        activity = mContext;
        this.data = data;
    }

    public void addAll(ArrayList<LineDetailVo.Travel> datas) {
        data.addAll(datas);
    }

    public void clear() {
        data.clear();
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TripAdapterViewHolder h;
        // A recycled row already carries its holder in the tag. Only a missing convertView causes
        // a new inflation and a new holder.
        if (convertView != null) {
            h = (TripAdapterViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_bespoke, parent, false);
            h = new TripAdapterViewHolder(convertView);
            convertView.setTag(h);
        }

        final LineDetailVo.Travel item = data.get(position);
        h.tv_month.setText(item.getDate());
        // Three thumbnails share the width minus 20 through integer division. For example, 720
        // gives (720 - 20) / 3 = 233 px squares.
        int width = (AppUtils.getWidth(activity) - 20) / 3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        lp.rightMargin = 10;
        // The recycled row must lose its earlier thumbnails before this entry's are added, or the
        // two sets would mix.
        h.ll_child.removeAllViews();
        for (int i = 0; i < item.getImages().size(); i++) {
            final LineDetailVo.Travel.Images pic = item.getImages().get(i);
            ImageView child = new ImageView(activity);
            child.setLayoutParams(lp);
            // Stretches each image to the square without keeping its aspect ratio.
            child.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(pic.getImage(), child, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            h.ll_child.addView(child);
        }

        // Every getView call installs a new listener that captures this position's item and
        // replaces the one a recycled row carried.
        h.ll_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arraylist.clear();
                for (int i = 0; i < item.getImages().size(); i++) {
                    final LineDetailVo.Travel.Images pic = item.getImages().get(i);
                    arraylist.add(pic.getImage());
                }

                // ListPhotoActivity reads the URLs from this static field, so it is set before
                // startActivity is called.
                ListPhotoActivity.list = arraylist;

                Intent inter = new Intent(activity, ListPhotoActivity.class);
                activity.startActivity(inter);
            }
        });
        return convertView;
    }


    /**
     * Serves only as the tag object that caches the row's two looked-up views for reuse.
     */
    public class TripAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView tv_month;
        LinearLayout ll_child;


        public TripAdapterViewHolder(View Iteam) {
            super(Iteam);
            tv_month = (TextView) Iteam.findViewById(R.id.tv_month);
            ll_child = (LinearLayout) Iteam.findViewById(R.id.ll_child);
        }
    }
}
