/*
 * Shows camp live entries as RecyclerView rows, each with a title, a description and at most two
 * images loaded through the Universal Image Loader singleton. A caller hands over the list with
 * setDatas, and getItemCount and onBindViewHolder then read that same list. onCreateViewHolder
 * inflates each row into a LiveViewHolder, and tapping a visible image opens
 * CommentImgWatchActivity with that image's entry as an extra.
 */
package com.pelbenix.izijia.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.activity.CommentImgWatchActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.yd.entity.CampDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class LiveAdapter extends RecyclerView.Adapter<LiveViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so getItemCount returns 0 until setDatas is called.
     */
    private List<CampDetailBean.Camp_live> datas = new ArrayList<>();

    public LiveAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only swaps the list reference and notifies nothing, so the caller decides when the rows
     * refresh.
     */
    public void setDatas(List<CampDetailBean.Camp_live> datas) {
        this.datas = datas;
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {
        final CampDetailBean.Camp_live item = datas.get(position);
        // Each branch sets the visibility of both images because a recycled holder keeps whatever
        // the previous item left; with no images, both are hidden.
        if (item.getImg().size() == 0) {
            holder.tltle_tv1.setText(item.getCamps_title());
            holder.tltle_tv2.setText(item.getCamps_desc());
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
        } else if (item.getImg().size() == 1) {
            holder.tltle_tv1.setText(item.getCamps_title());
            holder.tltle_tv2.setText(item.getCamps_desc());
            // recycled holders may have hidden this image
            holder.image1.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(item.getImg().get(0), holder.image1, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        } else if (item.getImg().size() >= 2) {
            holder.tltle_tv1.setText(item.getCamps_title());
            holder.tltle_tv2.setText(item.getCamps_desc());
            holder.image1.setVisibility(View.VISIBLE);
            holder.image2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getImg().get(0), holder.image1, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ImageLoader.getInstance().displayImage(item.getImg().get(1), holder.image2, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        }

        // Listeners are set again on every bind so a recycled holder opens the current item's
        // image. A hidden image cannot be tapped, so image2's get(1) is reached only when at least
        // two images exist.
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

    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the parent supply layout params while RecyclerView attaches the view
        // itself later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camp_feture_item_layout2, parent, false);
        return new LiveViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


}
