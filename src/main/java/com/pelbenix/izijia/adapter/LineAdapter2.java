/*
 * Lists LineInfoVo routes in a RecyclerView, each row showing a title, a thumbnail and a checkbox
 * that mirrors the item's selected flag. Each item's isShown flag decides whether its checkbox
 * appears. A tap on the checkbox writes the new checked state back into the item, and a tap on the
 * row opens LinePreviewActivity for that route. The list is shared with the caller and changed in
 * place by addAll and clear.
 */
package com.pelbenix.izijia.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.line.LinePreviewActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.vo.LineInfoVo;
import com.froyo.commonjar.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LineAdapter2 extends RecyclerView.Adapter<LineAdapter2.LineAdapterViewHolder> {
    /**
     * Kept by reference. getDataSource hands out this same list, so the caller can read back
     * selections written into its items.
     */
    private ArrayList<LineInfoVo> data;
    private BaseActivity mContext;


    public LineAdapter2(ArrayList<LineInfoVo> data, BaseActivity mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    public ArrayList<LineInfoVo> getDataSource() {
        return data;
    }

    /**
     * Appends without notifying, so new rows appear only after the caller notifies the
     * RecyclerView.
     */
    public void addAll(ArrayList<LineInfoVo> datas) {
        data.addAll(datas);
    }

    public void clear() {
        data.clear();
    }


    @Override
    public void onBindViewHolder(final LineAdapterViewHolder holder, int position) {
        // The position is used directly as the list index because this adapter has no header. The
        // checkbox state and visibility below are both reset from the item on every bind, because
        // a recycled holder keeps the values its previous row left.
        final LineInfoVo item = data.get(position);
        //标题
        holder.tv_title.setText(item.getRoute_name());
        //SelectState
        //CBState
        if (item.isSelected()) {
            holder.cb_selected.setChecked(true);
        } else {
            holder.cb_selected.setChecked(false);
        }

        // GONE removes the checkbox without keeping its space for items whose isShown is false.
        if (item.isShown()) {
            holder.cb_selected.setVisibility(View.VISIBLE);
        } else {
            holder.cb_selected.setVisibility(View.GONE);
        }

        holder.cb_selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // By the time onClick runs, the CheckBox has already toggled itself, so isChecked
                // gives the new state. That state is copied into the item so it survives
                // recycling.
                if (!holder.cb_selected.isChecked()) {
                    holder.cb_selected.setChecked(false);
                    item.setSelected(false);
                } else {
                    holder.cb_selected.setChecked(true);
                    item.setSelected(true);
                }

            }
        });
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes "LineActivity" into the static BespokeAdapter.BPA before leaving, then
                // hands the route id to BaseActivity.skip to open the preview.
                BespokeAdapter.BPA = "LineActivity";
                mContext.skip(LinePreviewActivity.class, item.getId());
            }
        });
        Log.e("LineActivity", "onBindViewHolder: item.getThumb() " + item.getThumb());
        // The thumbnail is loaded with a display option built around default_img_large; the log
        // line before it prints the url being loaded.
        ImageLoader.getInstance().displayImage(item.getThumb(), holder.iv_picture, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

    }

    @Override
    public LineAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent so the layout_ attributes on the root of item_line are applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_line, parent, false);
        return new LineAdapterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // No header or footer, so the count equals the list size.
        return data.size();
    }


    public class LineAdapterViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb_selected;
        TextView tv_content, tv_title;
        ImageView iv_picture;
        RelativeLayout rl;

        public LineAdapterViewHolder(View Iteam) {
            super(Iteam);
            cb_selected = (CheckBox) Iteam.findViewById(R.id.cb_selected);
            tv_content = (TextView) Iteam.findViewById(R.id.tv_content);
            tv_title = (TextView) Iteam.findViewById(R.id.tv_title);
            iv_picture = (ImageView) Iteam.findViewById(R.id.iv_picture);
            rl = (RelativeLayout) Iteam.findViewById(R.id.rl);
        }
    }
}
