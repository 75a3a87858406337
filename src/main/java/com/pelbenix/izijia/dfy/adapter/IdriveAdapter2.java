/*
 * RecyclerView adapter over a list owned by the caller. It reads the list on each bind, so the
 * caller must notify after changing it. Each row sizes its image to the screen width, loads it
 * with xUtils image options and fills in the text; tapping a row opens the detail page with the
 * item's goods id.
 */
package com.pelbenix.izijia.dfy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.activity.DetailsActivity;
import com.pelbenix.izijia.dfy.entity.Idrive;
import com.pelbenix.izijia.dfy.util.DensityUtil;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 自驾团列表（dfy_item_idrive2 行）：大图、名称、出发日期与价格，点击打开详情
 */
public class IdriveAdapter2 extends RecyclerView.Adapter<IdriveAdapter2.IdriveHolder> {
    private Activity activity;
    private List<Idrive> list;
    private ImageOptions options;
    private int displayWidth;

    public IdriveAdapter2(Activity activity, List<Idrive> list) {
        this.activity = activity;
        // The list is kept by reference, so changes the caller makes show up after a notify.
        this.list = list;
        // The screen width is read only once, when the adapter is built, and every later bind uses
        // that stored value.
        displayWidth = DensityUtil.getScreenWidth();
        // The same placeholder is shown while loading and on failure, and loaded images are cached
        // in memory.
        options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dfy_icon_de_1)
                .setFailureDrawableId(R.drawable.dfy_icon_de_1)
                .setUseMemCache(true)
                .build();
    }

    @Override
    public IdriveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dfy_item_idrive2, parent, false);
        return new IdriveHolder(view);
    }

    @Override
    public void onBindViewHolder(IdriveHolder holder, int position) {
        final Idrive item = list.get(position);
        // The cast requires the image's layout params to be RelativeLayout params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iv_appimg.getLayoutParams();
        params.width = displayWidth;
        // The height keeps a 2.8:1 ratio. For example, a screen 1080 px wide gives 1080 / 2.8 =
        // 385.7, which is cut to 385 px.
        params.height = (int) (displayWidth / 2.8);
        holder.iv_appimg.setLayoutParams(params);
        x.image().bind(holder.iv_appimg, item.getGoods_thumb(), options);
        holder.tv_top.setText(item.getGoods_name());
        // Shows the departure date when there is one; otherwise it shows the brief text.
        holder.tv_bottom.setText(TextUtils.isEmpty(item.getCfrq()) ? item.getGoods_brief() : "出发日期：" + item.getCfrq());
        holder.tv_price.setText(item.getShop_price());
        // The type icon is always hidden in this list.
        holder.iv_type.setVisibility(View.GONE);
        // Only the last row shows the extra text view; with 10 items, that is position 9 only.
        holder.tv_empty.setVisibility(position == list.size() - 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DetailsActivity.class);
                // The detail page reads this "id" extra as its goods id.
                intent.putExtra("id", item.getGoods_id());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    static class IdriveHolder extends RecyclerView.ViewHolder {
        ImageView iv_appimg;
        TextView tv_top;
        TextView tv_bottom;
        TextView tv_price;
        TextView tv_empty;
        ImageView iv_type;

        IdriveHolder(View itemView) {
            super(itemView);
            iv_appimg = (ImageView) itemView.findViewById(R.id.lv_appimg);
            tv_top = (TextView) itemView.findViewById(R.id.tv_top);
            tv_bottom = (TextView) itemView.findViewById(R.id.tv_bottom);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_empty = (TextView) itemView.findViewById(R.id.empty_tv);
            iv_type = (ImageView) itemView.findViewById(R.id.iv_type);
        }
    }
}
