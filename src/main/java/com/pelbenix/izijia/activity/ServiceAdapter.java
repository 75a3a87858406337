/*
 * Binds a list of camp features into rows that show a title, a description and a layout of images
 * chosen by how many image URLs the feature has. The caller creates the adapter with a context and
 * passes the list through setDatas, which only swaps the reference and does not notify the view.
 * On each bind, onBindViewHolder sets the visibility of all image containers and then attaches a
 * click listener to every image view. Each listener sends the URL at a fixed index to
 * CommentImgWatchActivity.
 */
package com.pelbenix.izijia.activity;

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

    /**
     * Starts as an empty list, so getItemCount returns 0 until setDatas is called.
     */
    private List<CampDetailBean.Camp_feature> datas = new ArrayList<CampDetailBean.Camp_feature>();
    /**
     * Used to build and start the image viewer intents from the click listeners.
     */
    private Context mContext;

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * appear on the next redraw. The caller has to notify the adapter itself.
     */
    public void setDatas(List<CampDetailBean.Camp_feature> datas) {
        this.datas = datas;
        Log.e("CampDetailActivity", "setDatas: " + this.datas.size());
    }

    public ServiceAdapter(Context mContext) {
        Log.e("CampDetailActivity", "ServiceAdapter: 构造方法执行");
        this.mContext = mContext;
    }

    @Override
    public Theme4Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than mContext. Every row uses the same layout,
        // since viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camp_feture_item_layout4, parent, false);
        return new Theme4Holder(view);
    }


    @Override
    public void onBindViewHolder(Theme4Holder holder, final int position) {
        // Image count chooses the layout: 0 hides all image views; 1 shows the single image; 2
        // shows ll1 (image1, image2); 3 shows ll3 (image5 to image7); 4 or more shows ll1 and ll2
        // (image1 to image4).
        final CampDetailBean.Camp_feature item = datas.get(position);
        holder.tltle_tv1.setText(item.getCamps_title());
        holder.tltle_tv2.setText(item.getCamps_desc());
        // Every non-negative size falls into exactly one branch. Each branch sets all four
        // containers' visibility, so a reused holder never keeps the layout of the row it showed
        // before.
        if (item.getImg().size() == 1) {
            holder.ll1.setVisibility(View.GONE);
            holder.ll2.setVisibility(View.GONE);
            holder.ll3.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(
                    item.getImg().get(0),
                    holder.image,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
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
            ImageLoader.getInstance().displayImage(
                    item.getImg().get(0),
                    holder.image1,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ImageLoader.getInstance().displayImage(
                    item.getImg().get(1),
                    holder.image2,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        } else if (item.getImg().size() == 3) {
            holder.ll1.setVisibility(View.GONE);
            holder.ll2.setVisibility(View.GONE);
            holder.ll3.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(
                    item.getImg().get(0),
                    holder.image5,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ImageLoader.getInstance().displayImage(
                    item.getImg().get(1),
                    holder.image6,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ImageLoader.getInstance().displayImage(
                    item.getImg().get(2),
                    holder.image7,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        } else if (item.getImg().size() >= 4) {
            holder.ll1.setVisibility(View.VISIBLE);
            holder.ll2.setVisibility(View.VISIBLE);
            holder.ll3.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(
                    item.getImg().get(0),
                    holder.image1,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ImageLoader.getInstance().displayImage(
                    item.getImg().get(1),
                    holder.image2,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ImageLoader.getInstance().displayImage(
                    item.getImg().get(2),
                    holder.image3,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            ImageLoader.getInstance().displayImage(
                    item.getImg().get(3),
                    holder.image4,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        }
        // Listeners are set on all eight image views whatever the count. Only visible views can be
        // tapped, so each index read below exists for the layout that shows it. For example,
        // image4 reads index 3 and is shown only when there are at least 4 images.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentImgWatchActivity.class);
                // item is captured as a final local, and the listeners are replaced on every bind,
                // so a reused holder always opens images of the row it currently shows.
                intent.putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY, item.getImg().get(0));
                mContext.startActivity(intent);
            }
        });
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
        holder.image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentImgWatchActivity.class);
                intent.putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY, item.getImg().get(2));
                mContext.startActivity(intent);
            }
        });
        holder.image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentImgWatchActivity.class);
                intent.putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY, item.getImg().get(3));
                mContext.startActivity(intent);
            }
        });
        // image5 to image7 belong to the three-image container ll3, so they read indexes 0, 1 and
        // 2 instead of 4, 5 and 6.
        holder.image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentImgWatchActivity.class);
                intent.putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY, item.getImg().get(0));
                mContext.startActivity(intent);
            }
        });
        holder.image6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentImgWatchActivity.class);
                intent.putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY, item.getImg().get(1));
                mContext.startActivity(intent);
            }
        });
        holder.image7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentImgWatchActivity.class);
                intent.putExtra(CommentImgWatchActivity.CommentImgWatch_IMAGEENTITY, item.getImg().get(2));
                mContext.startActivity(intent);
            }
        });


    }


    @Override
    public int getItemCount() {
        // One row per feature, with no header or footer rows.
        return datas.size();
    }
}
