/*
 * Shows the travel entries of a line detail in a RecyclerView. Each row holds the entry's date and
 * a strip of square thumbnails built in code from the entry's images. Tapping the strip copies
 * every image URL of that entry into ListPhotoActivity's static list field and starts that
 * activity. The data list is the caller's own object: addAll and clear change it directly and do
 * not notify.
 */
package com.pelbenix.izijia.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class TripAdapter2 extends RecyclerView.Adapter<TripAdapter2.TripAdapterViewHolder> {

    private BaseActivity activity;
    /**
     * Points at the list passed to the constructor, so addAll and clear also change the caller's
     * list.
     */
    private ArrayList<LineDetailVo.Travel> data;
    /**
     * One list object is reused for every click. It is cleared and refilled, so it holds only the
     * URLs of the entry tapped last.
     */
    private List<String> arraylist = new ArrayList<>();


    public TripAdapter2(ArrayList<LineDetailVo.Travel> data, BaseActivity mContext) {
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
    public void onBindViewHolder(final TripAdapterViewHolder h, int position) {

        final LineDetailVo.Travel item = data.get(position);
        h.tv_month.setText(item.getDate());
        // Integer division over the width AppUtils.getWidth reports. For example, 1080 gives (1080
        // - 20) / 3 = 353 px per thumbnail.
        int width = (AppUtils.getWidth(activity) - 20) / 3;
        // One LayoutParams object is shared by every thumbnail in the row. Equal width and height
        // make each one square, and the right margin of 10 spaces them apart.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        lp.rightMargin = 10;

        // The holder is recycled, so the old thumbnails must go first. Otherwise a reused row
        // would keep the previous entry's images and append new ones after them.
        h.ll_child.removeAllViews();
        // An empty image list leaves the strip blank, and a null one throws.
        for (int i = 0; i < item.getImages().size(); i++) {
            final LineDetailVo.Travel.Images pic = item.getImages().get(i);
            ImageView child = new ImageView(activity);
            child.setLayoutParams(lp);
            // FIT_XY stretches each image to fill its square, regardless of the image's aspect
            // ratio.
            child.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(pic.getImage(), child, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            h.ll_child.addView(child);

        }
        h.ll_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the captured item's images at click time, so the handoff reflects that
                // entry's list as it is then.
                arraylist.clear();
                for (int i = 0; i < item.getImages().size(); i++) {
                    final LineDetailVo.Travel.Images pic = item.getImages().get(i);
                    arraylist.add(pic.getImage());
                }
                // The URLs travel through a static field rather than Intent extras, so this field
                // has to be set before startActivity.
                ListPhotoActivity.list = arraylist;
                Intent inter = new Intent(activity, ListPhotoActivity.class);
                activity.startActivity(inter);

            }
        });


    }

    @Override
    public TripAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_trip, parent, false);
        return new TripAdapterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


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
