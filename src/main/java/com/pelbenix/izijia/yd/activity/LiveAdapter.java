/*
 * Binds camp live entries into RecyclerView rows with a title, an optional description and up to
 * two images, and opens a full-image viewer when an image is tapped. setDatas stores the caller's
 * list without refreshing, so the caller notifies the adapter afterwards. Each bind first resets
 * the views to VISIBLE and then hides whatever the item lacks, because holders are reused between
 * items.
 */
package com.pelbenix.izijia.yd.activity;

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

    private List<CampDetailBean.Camp_live> datas = new ArrayList<>();
    private Context mContext;


    public LiveAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDatas(List<CampDetailBean.Camp_live> datas) {
        this.datas = datas;
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {
        final CampDetailBean.Camp_live item = datas.get(position);
        holder.tltle_tv2.setVisibility(View.VISIBLE);
        // The empty test runs before trimming, so a description of "   " stays visible and shows
        // as blank text. getCamps_desc and getCamps_title must not return null.
        if (item.getCamps_desc().isEmpty()) {
            holder.tltle_tv2.setVisibility(View.GONE);
        } else
            holder.tltle_tv2.setText(item.getCamps_desc().trim());
        holder.tltle_tv1.setText(item.getCamps_title().trim());

        holder.image1.setVisibility(View.VISIBLE);
        holder.image2.setVisibility(View.VISIBLE);
        // At most the first two images are shown. A count of 0 hides both views and 1 hides
        // image2; 3 or more fills image1 and image2 with items 0 and 1 and ignores the rest.
        if (item.getImg().size() == 0) {
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
        } else if (item.getImg().size() == 1) {
            holder.image2.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(item.getImg().get(0), holder.image1, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        } else if (item.getImg().size() >= 2) {
            ImageLoader.getInstance().displayImage(item.getImg().get(0), holder.image1, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ImageLoader.getInstance().displayImage(item.getImg().get(1), holder.image2, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        }


        // Listeners are attached even to hidden views. A hidden view takes no taps, so the get(1)
        // below runs only when the item has at least two images.
        holder.image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommentImgWatchActivity.class);
                intent.putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY, item.getImg().get(0));
                mContext.startActivity(intent);

            }
        });
        holder.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommentImgWatchActivity.class);
                intent.putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY, item.getImg().get(1));
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camp_feture_item_layout2, parent, false);
        return new LiveViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
