/*
 * Binds camp feature entries into RecyclerView rows, each with a title, an optional description
 * and a picture layout chosen by how many images the entry has. Tapping a picture opens
 * CommentImgWatchActivity with that image's URL. setDatas only swaps the list reference, so the
 * caller must notify the adapter afterwards. Row views come from Theme4Holder, and every bind sets
 * the visibility of the rows it uses because holders are recycled between entries with different
 * image counts.
 */
package com.pelbenix.izijia.yd.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

class ServiceAdapter extends RecyclerView.Adapter<Theme4Holder> {
    private Context mContext;

    /**
     * The log reads datas.size(), so a null list throws here rather than at the next layout pass.
     */
    public void setDatas(List<CampDetailBean.Camp_feature> datas) {
        this.datas = datas;
        Log.e("CampDetailActivity", "setDatas: " + datas.size());
    }

    /**
     * Empty until setDatas is called, so getItemCount returns 0 before any data arrives.
     */
    private List<CampDetailBean.Camp_feature> datas = new ArrayList<>();


    public ServiceAdapter(Context mContext) {
        Log.e("CampDetailActivity", "ServiceAdapter: 构造方法执行");
        this.mContext = mContext;
    }

    @Override
    public Theme4Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, which holds all the picture rows. viewType is
        // ignored because the layout is chosen by visibility in onBindViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camp_feture_item_layout4, parent, false);
        return new Theme4Holder(view);
    }

    @Override
    public void onBindViewHolder(Theme4Holder holder, int position) {
        final CampDetailBean.Camp_feature item = datas.get(position);
        holder.tltle_tv1.setText(item.getCamps_title().trim());
        // Visibility is set in both branches so that a recycled row which hid an earlier empty
        // description shows this one again.
        if (item.getCamps_desc().isEmpty()) {
            holder.tltle_tv2.setVisibility(View.GONE);
        } else {
            holder.tltle_tv2.setVisibility(View.VISIBLE);
            holder.tltle_tv2.setText(item.getCamps_desc().trim());
        }

        // Layout by image count: 1 uses the large image in ll4; 2 uses the ll1 row (image1,
        // image2); 3 uses the ll3 row (image5 to image7); 4 or more uses ll1 and ll2 (image1 to
        // image4). A count of 0 hides every row and the large image.
        if (item.getImg().size() == 1) {
            // ll1 to ll3 and the large image are set in every branch, but ll4 is only made visible
            // here; the other branches hide the large image itself instead.
            holder.ll1.setVisibility(View.GONE);
            holder.ll2.setVisibility(View.GONE);
            holder.ll3.setVisibility(View.GONE);
            holder.ll4.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getImg().get(0), holder.image, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        } else if (item.getImg().size() == 0) {
            holder.ll1.setVisibility(View.GONE);
            holder.ll2.setVisibility(View.GONE);
            holder.ll3.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        } else if (item.getImg().size() == 2) {
            holder.ll1.setVisibility(View.VISIBLE);
            holder.ll2.setVisibility(View.GONE);
            holder.ll3.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(item.getImg().get(0), holder.image1, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ImageLoader.getInstance().displayImage(item.getImg().get(1), holder.image2, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        } else if (item.getImg().size() == 3) {
            // Three images use the separate ll3 row of image5, image6 and image7 rather than
            // filling three of the four grid slots.
            holder.ll1.setVisibility(View.GONE);
            holder.ll2.setVisibility(View.GONE);
            holder.ll3.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(item.getImg().get(0), holder.image5, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ImageLoader.getInstance().displayImage(item.getImg().get(1), holder.image6, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ImageLoader.getInstance().displayImage(item.getImg().get(2), holder.image7, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        } else if (item.getImg().size() >= 4) {
            // From four images up, only items 0 to 3 appear; with six images, items 4 and 5 are
            // not shown.
            holder.ll1.setVisibility(View.VISIBLE);
            holder.ll2.setVisibility(View.VISIBLE);
            holder.ll3.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(item.getImg().get(0), holder.image1, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ImageLoader.getInstance().displayImage(item.getImg().get(1), holder.image2, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ImageLoader.getInstance().displayImage(item.getImg().get(2), holder.image3, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ImageLoader.getInstance().displayImage(item.getImg().get(3), holder.image4, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        }

        // Each listener opens a fixed list index and is set on every view, hidden or not. A GONE
        // view takes no taps, and the branches above hide the rows and the large image for counts
        // that lack the index they would open.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommentImgWatchActivity.class);
                intent.putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY, item.getImg().get(0));
                mContext.startActivity(intent);

            }
        });
        // image1 and image2 open items 0 and 1 and serve both the two-image layout and the first
        // row of the four-image grid.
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
        // image3 and image4 belong to the ll2 row, which is shown only for four or more images, so
        // items 2 and 3 exist whenever these views can be tapped.
        holder.image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommentImgWatchActivity.class);
                intent.putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY, item.getImg().get(2));
                mContext.startActivity(intent);

            }
        });
        holder.image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommentImgWatchActivity.class);
                intent.putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY, item.getImg().get(3));
                mContext.startActivity(intent);
            }
        });
        // image5 to image7 open items 0 to 2 because their row is used only for exactly three
        // images.
        holder.image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommentImgWatchActivity.class);
                intent.putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY, item.getImg().get(0));
                mContext.startActivity(intent);
            }
        });
        holder.image6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommentImgWatchActivity.class);
                intent.putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY, item.getImg().get(1));
                mContext.startActivity(intent);
            }
        });
        holder.image7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CommentImgWatchActivity.class);
                intent.putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY, item.getImg().get(2));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
