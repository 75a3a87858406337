/*
 * Binds a DesMadePreviewBean to one row of item_des_line_edit_layout: it fills the distance,
 * duration, address, title and image, and picks which controls show. The row's add-time and delete
 * clicks go out to two optional listeners, both given the bean's title rather than the row
 * position. Listeners are read when the click happens, so they can be set before or after rows are
 * bound.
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
import com.pelbenix.izijia.mainfunction.bean.DesMadePreviewBean;
import com.pelbenix.izijia.mainfunction.dragUtils.adapter.BaseViewHolder;
import com.pelbenix.izijia.mainfunction.dragUtils.adapter.BaseViewHolderManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

/**
 * 目的地拖拽
 */
public class DestinationDragManager extends BaseViewHolderManager<DesMadePreviewBean> {

    /**
     * 删除目的地列表
     */
    private OnDeleteDesMadeListener onDeleteDesMadeListener;

    /**
     * Stores the listener for add-time clicks; while it is null those clicks do nothing.
     */
    public void setOnDestinationAddTimeListener(OnDestinationAddTimeListener onDestinationAddTimeListener) {
        this.onDestinationAddTimeListener = onDestinationAddTimeListener;
    }

    private OnDestinationAddTimeListener onDestinationAddTimeListener;

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final DesMadePreviewBean bean) {
        final TextView spotDistance = getView(holder, R.id.spot_distance_text_id);
        TextView spotTime = getView(holder, R.id.spot_time_text_id);
        ImageView spotImage = getView(holder, R.id.spot_background_id);
        TextView spotName = getView(holder, R.id.spot_name);
        RatingBar ratingBar = getView(holder, R.id.custom_rating_bar_id);
        TextView spotDrag = getView(holder, R.id.text_drag_id);
        TextView content = getView(holder, R.id.content);
        TextView delete_text = getView(holder, R.id.delete);
        LinearLayout top = getView(holder, R.id.top_distance_layout);
        TextView addTime = getView(holder, R.id.add_time_id);//加入时间
        // The first row hides the top distance strip and every other row shows it; both branches
        // set it because recycled rows keep their old visibility.
        if (holder.getItemPosition() == 0) {
            top.setVisibility(View.GONE);
        } else {
            top.setVisibility(View.VISIBLE);
        }
        // A bean with a date shows the drag handle; without one the add-time button takes its
        // place.
        if (!TextUtils.isEmpty(bean.getDate())) {
            spotDrag.setVisibility(View.VISIBLE);
            addTime.setVisibility(View.GONE);
        } else {//未加入时间
            spotDrag.setVisibility(View.GONE);
            addTime.setVisibility(View.VISIBLE);
        }


        // disStr starts empty and is always written, so a recycled row with no distance shows
        // blank instead of the previous item's value; the literal text "null" counts as missing.
        String disStr = "";
        if (!TextUtils.isEmpty(bean.getDistance()) && !"null".equals(bean.getDistance())) {
            int dis = Integer.parseInt(bean.getDistance());
            // The test is strictly greater, so 1000 shows "1000m" while 1500 shows "1.5km"; a
            // non-numeric distance makes parseInt throw.
            if (dis > 1000) {
                DecimalFormat df = new DecimalFormat("######0.0");
                disStr = df.format(dis / 1000.00) + "km";
            } else {
                disStr = dis + "m";
            }
        }
        content.setText(bean.getADDR());
        spotDistance.setText(disStr);//距离

        String durStr = "";
        if (!TextUtils.isEmpty(bean.getDuration()) && !"null".equals(bean.getDuration())) {
            int duration = Integer.parseInt(bean.getDuration());
            // Only whole units are shown: 5400 gives "1小时" and 59 gives "0分钟".
            if (duration >= 3600) {
                durStr = duration / 3600 + "小时";
            } else {
                durStr = duration / 60 + "分钟";
            }
        }
        spotTime.setText(durStr);//时长
        addTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDestinationAddTimeListener != null) {
                    onDestinationAddTimeListener.onAddTimeShow(bean.getTITILE());
                }

            }
        });

        //图片
        ImageLoader.getInstance().displayImage(bean.getIMAGE(), spotImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        spotName.setText(bean.getTITILE());//景点名称
        // Rows are identified by title, so two destinations with the same title report the same
        // value.
        delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteDesMadeListener != null) {
                    L.m("删除  ：" + bean.getTITILE());
                    onDeleteDesMadeListener.OnDeleteDesMade(bean.getTITILE());
                }

            }
        });

    }

    /**
     * Layout used for every destination row.
     */
    @Override
    protected int getItemLayoutId() {
        return R.layout.item_des_line_edit_layout;
    }


    public void setOnDeleteDesMadeListener(OnDeleteDesMadeListener onDeleteDesMadeListener) {
        this.onDeleteDesMadeListener = onDeleteDesMadeListener;
    }

    /**
     * 删除目的地列表监听
     */
    public interface OnDeleteDesMadeListener {
        public void OnDeleteDesMade(String title);
    }

    /**
     * 管理目的地加入时间监听
     */
    public interface OnDestinationAddTimeListener {
        public void onAddTimeShow(String title);
    }
}
