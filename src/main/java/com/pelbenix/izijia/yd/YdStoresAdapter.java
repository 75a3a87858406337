/*
 * Binds a list of store records to rows of a list view, inflating one row layout and filling its
 * texts, badge and banner image from each record. The Context passed to the second constructor
 * switches rows into a richer mode: white price texts, a visible address line with the address as
 * bottom text, and a badge chosen from is_groom. Without a Context, the bottom line shows
 * supplier_title instead. Rows are recycled through a tagged holder whose views xUtils injects,
 * and the banner size is computed once from the screen width and reused for every row.
 */
package com.pelbenix.izijia.yd;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.DensityUtil;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.yd.entity.Stores;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 门店Adapter
 */
public class YdStoresAdapter extends BaseAdapter {

    private int displayWidth;
    private LayoutInflater mInflater;

    private Context ctx;


    private List<Stores.Data> list;

    private ImageOptions options;
    private boolean type = false;

    /**
     * Stores the caller's list reference, so getCount and getItem see later changes to it; the
     * list must not be null because getCount calls size on it. The image options show the same
     * placeholder while loading and after a failure, and keep decoded images in memory.
     */
    public YdStoresAdapter(List<Stores.Data> list) {
        super();
        this.list = list;
        displayWidth = DensityUtil.getScreenWidth();
        mInflater = LayoutInflater.from(Util.getMyApplication());
        options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dfy_icon_de_1) // 加载中默认显示图片
                .setFailureDrawableId(R.drawable.dfy_icon_de_1) // 加载失败后默认显示图片
                .setUseMemCache(true)// 使用内存缓存
                .setIgnoreGif(false)// 是否忽略GIF格式的图片
                .build();
    }

    /**
     * Runs the one-argument constructor first, then stores the Context, whose presence alone
     * selects the richer row styling in getView.
     */
    public YdStoresAdapter(List<Stores.Data> list, Context ctx) {
        this(list);
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Stores.Data getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions rather than records, so they change when the list is reordered.
        return position;
    }

    /**
     * Both are shared across calls; params is filled on the first getView and then applied to
     * every row.
     */
    private ViewHolder holder;
    private RelativeLayout.LayoutParams params;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so a new one is inflated, its views
        // are injected into a fresh holder, and the row is tagged so later reuse skips the
        // lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.yd_item_idrive2, null);
            holder = new ViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Banner height is the screen width divided by 2.8; a 1080-pixel-wide screen gives (int)
        // 385.71 = 385 pixels tall and 1080 wide.
        if (params == null) {
            params = (RelativeLayout.LayoutParams) holder.iv_appimg.getLayoutParams();
            params.height = (int) (displayWidth / 2.8);
            params.width = displayWidth;
        }
        Stores.Data data = getItem(position);
        // Only in Context mode are the price texts recoloured, the address shown with a 70-pixel
        // left padding, and a badge picked.
        if(ctx != null) {
            holder.tv_price.setTextColor(ctx.getResources().getColor(R.color.dfy_fff));
            holder.tv_left.setTextColor(ctx.getResources().getColor(R.color.dfy_fff));
            holder.tv_right.setTextColor(ctx.getResources().getColor(R.color.dfy_fff));
            holder.view_address.setVisibility(View.VISIBLE);
            holder.tv_bottom.setPadding(70,0,0,0);
            holder.tv_bottom.setText(data.address);
            holder.rl_price.setBackgroundResource(R.drawable.icon_50bbdb);
            // is_groom values "1" to "5" each select a different badge; TextUtils.equals accepts
            // null, so a missing or other value falls through to the empty badge.
            if (TextUtils.equals("1", data.is_groom)) {//推荐
                holder.iv_type.setImageResource(R.drawable.icon_yd_recommend);
            } else if (TextUtils.equals("2", data.is_groom)) {//热门
                holder.iv_type.setImageResource(R.drawable.icon_yd_hot);
            } else if (TextUtils.equals("3", data.is_groom)) {//最新
                holder.iv_type.setImageResource(R.drawable.icon_yd_new);
            } else if (TextUtils.equals("4", data.is_groom)) {//打折
                holder.iv_type.setImageResource(R.drawable.icon_yd_discount);
            } else if (TextUtils.equals("5", data.is_groom)) {//冰
                holder.iv_type.setImageResource(R.drawable.icon_yd_ice);
            }else{
                holder.iv_type.setImageResource(R.drawable.icon_yd_empty);
            }
        }else{
            holder.tv_bottom.setText(data.supplier_title);
        }
        // The extra empty text view is shown only on the last row; every other row hides it
        // explicitly, because a recycled view may still carry the visible state from an earlier
        // last row.
        if(position == list.size()-1) {
            holder.tv_empty.setVisibility(View.VISIBLE);
        }else{
            holder.tv_empty.setVisibility(View.GONE);
        }
        holder.iv_appimg.setLayoutParams(params);

        holder.tv_top.setText(data.supplier_name);
        holder.tv_price.setText(data.shop_price);
        // xUtils loads the logo URL into the banner in the background, using the shared
        // placeholder and memory-cache options.
        x.image().bind(holder.iv_appimg, data.logo, options);
        return convertView;
    }


    class ViewHolder {
        @ViewInject(R.id.tv_top)
        TextView tv_top;
        @ViewInject(R.id.lv_appimg)
        ImageView iv_appimg;
        @ViewInject(R.id.tv_bottom)
        TextView tv_bottom;
        @ViewInject(R.id.left)
        TextView tv_left;
        @ViewInject(R.id.tv_price)
        TextView tv_price;
        @ViewInject(R.id.right)
        TextView tv_right;
        @ViewInject(R.id.rl_price)
        RelativeLayout rl_price;
        @ViewInject(R.id.empty_tv)
        TextView tv_empty;
        @ViewInject(R.id.iv_type)
        ImageView iv_type;
        @ViewInject(R.id.view_address)
        View view_address;
    }
}
