/*
 * Binds a list of image urls to square, center-cropped image cells built in code, and loads each
 * through Glide with a small default image as placeholder. The one listener can be set at any
 * time, because it is read only when a cell is tapped, and it gets no position or url. Empty
 * entries are bound as blank cells that can't be tapped, which matters because cells are recycled
 * between rows.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;

/**
 * Square thumbnails of an activity or an answer, for a 3-column grid. An empty url leaves its
 * cell blank (it only pads the row). A tap on an image calls OnActivityListImageClick.
 */
public class ActivityThumAdapter extends ListBaseAdapter<String> {
    private Context mContext;
    private OnActivityListImageClick onActivityListImageClick;

    public ActivityThumAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnActivityListImageClick(OnActivityListImageClick onActivityListImageClick) {
        this.onActivityListImageClick = onActivityListImageClick;
    }

    public interface OnActivityListImageClick {
        void OnImageClick();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is the image view itself, with no inflated layout, so the holder only casts it
        // back.
        SquareImageView imageView = new SquareImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String url = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        if (TextUtils.isEmpty(url)) {
            // Clearing the Glide target cancels any load still running for this recycled cell, so
            // an older url's image cannot land in a cell that should stay blank.
            Glide.clear(viewHolder.imageView);
            viewHolder.imageView.setImageDrawable(null);
            viewHolder.imageView.setOnClickListener(null);
            viewHolder.imageView.setClickable(false);
        } else {
            Glide.with(mContext).load(url).placeholder(R.drawable.default_img_small).into(viewHolder.imageView);
            // Setting a listener also makes the view clickable again, undoing the
            // setClickable(false) a blank row may have left on this recycled cell.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActivityListImageClick != null) {
                        onActivityListImageClick.OnImageClick();
                    }
                }
            });
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }

    /**
     * As high as it is wide.
     */
    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec for both makes the height follow the width: a grid cell 360
            // px wide measures 360 by 360.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
