/*
 * Binds a BaseSpotBean to one row of spot_drag_manager_layout, filling the image, title, distance
 * and duration and hiding the top distance strip on the first row. Deletion is reported by title
 * through a single OnDeleteSpotListener, reachable from two views in the row: the delete text and,
 * when it is found, the tv_top container. This listener is called without a null check, so
 * setOnDeleteSpotListener must run before any row can be clicked.
 */
package com.pelbenix.izijia.mainfunction.dragUtils.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.dragUtils.adapter.BaseViewHolder;
import com.pelbenix.izijia.mainfunction.dragUtils.adapter.BaseViewHolderManager;
import com.pelbenix.izijia.mainfunction.view.SwipeListLayoutDragLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

/**
 * 景点拖拽
 */
public class SpotDragManager extends BaseViewHolderManager<BaseSpotBean> {
    /**
     * 删除景点
     */
    private OnDeleteSpotListener onDeleteDesMadeListener;


    @Override
    public void onBindViewHolder(BaseViewHolder holder, final BaseSpotBean bean) {
        TextView spotDistance = getView(holder, R.id.spot_distance_text_id);
        TextView spotTime = getView(holder, R.id.spot_time_text_id);
        ImageView spotImage = getView(holder, R.id.spot_background_id);
        TextView spotName = getView(holder, R.id.spot_name);
        RatingBar ratingBar = getView(holder, R.id.custom_rating_bar_id);
        // tv_top is null-checked further down before its click handler is attached.
        LinearLayout delete = getView(holder, R.id.tv_top);
        TextView delete_view = getView(holder, R.id.delete);
        // Reads the listener at click time and reports the bean's title, so two spots with the
        // same title give the same value.
        delete_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.m("onDeleteDesMadeListener  onDeleteDesMadeListener  onDeleteDesMadeListener");
                onDeleteDesMadeListener.onDeleteSpot(bean.getTitle());
            }
        });
        SwipeListLayoutDragLayout swipeLayout = getView(holder, R.id.sll_main);
        LinearLayout topDistance = getView(holder, R.id.top_layout);

        // top_layout is only touched when present; then the preset VISIBLE is replaced by
        // whichever branch runs, hiding it on the first row only.
        if (topDistance != null) {
            topDistance.setVisibility(View.VISIBLE);
            if (holder.getItemPosition() == 0) {
                topDistance.setVisibility(View.GONE);
            } else {
                topDistance.setVisibility(View.VISIBLE);
            }
        }

        //图片
        ImageLoader.getInstance().displayImage(bean.getImage(), spotImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        spotName.setText(bean.getTitle());//景点名称

        // Same format as the destination rows: values above 1000 show kilometres with one decimal
        // (2000 -> "2.0km"), otherwise metres. The text is cleared first and written only when a
        // distance is present.
        spotDistance.setText("");
        if (!TextUtils.isEmpty(bean.getDistance()) && !"null".equals(bean.getDistance())) {
            // A non-numeric distance makes parseInt throw here.
            int dis = Integer.parseInt(bean.getDistance());
            String disStr = "";
            if (dis > 1000) {
                DecimalFormat df = new DecimalFormat("######0.0");
                disStr = df.format(dis / 1000.00) + "km";
            } else {
                disStr = dis + "m";
            }

            spotDistance.setText(disStr);
        }

        // Integer division drops remainders: 7200 -> "2小时", 90 -> "1分钟". The text is set only when
        // a duration is present; otherwise it is cleared.
        spotTime.setText("");
        if (!TextUtils.isEmpty(bean.getDuration()) && !"null".equals(bean.getDuration())) {
            int duration = Integer.parseInt(bean.getDuration());
            String durStr = "";
            if (duration >= 3600) {
                durStr = duration / 3600 + "小时";
            } else {
                durStr = duration / 60 + "分钟";
            }
            spotTime.setText(durStr);
        }
        // The container reports the same title as the delete text, so either view triggers the
        // same delete.
        if (delete != null) {
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeleteDesMadeListener.onDeleteSpot(bean.getTitle());
                }
            });
        }
    }

    /**
     * Layout used for every spot row.
     */
    @Override
    protected int getItemLayoutId() {
        return R.layout.spot_drag_manager_layout;
    }


    /**
     * Must be called before rows become clickable; the stored listener is read on each click.
     */
    public void setOnDeleteSpotListener(OnDeleteSpotListener onDeleteDesMadeListener) {
        this.onDeleteDesMadeListener = onDeleteDesMadeListener;
    }

    /**
     * 删除景点列表
     */
    public interface OnDeleteSpotListener {
        public void onDeleteSpot(String title);
    }
}
