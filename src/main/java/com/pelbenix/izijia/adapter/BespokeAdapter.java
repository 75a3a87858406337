/*
 * List adapter that binds each spot's name, description and image into a row holder for the layout
 * it is given.
 */
package com.pelbenix.izijia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.adapter.SimpleAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.vo.BespokeVo;

import java.util.List;

/**
 * 定制线路中的看点列表：每行显示看点图片、名称与简介。
 * BPA 记录打开线路预览的来源页面（例如 "LineActivity"），预览页据此决定返回后的刷新。
 */
public class BespokeAdapter extends SimpleAdapter<BespokeVo> {
    /**
     * This field is static and shared by every instance, so a value set here stays until some code
     * overwrites it.
     */
    public static String BPA = "";

    public BespokeAdapter(List<BespokeVo> data, BaseActivity activity, int layoutId) {
        super(data, activity, layoutId, ViewHolder.class, R.id.class);
    }

    @Override
    public void doExtra(View convertView, BespokeVo item, int position) {
        ViewHolder h = (ViewHolder) holder;
        h.tv_name.setText(item.getName());
        h.tv_desc.setText(item.getDes());
        // Loads the image URL into the row's picture view, using display options built around
        // default_img.
        ImageLoader.getInstance().displayImage(item.getImage(), h.iv_picture,
                iDriveApplication.buildDisplayOption(R.drawable.default_img));
    }

    public static class ViewHolder {
        ImageView iv_picture;
        TextView tv_name;
        TextView tv_desc;
    }
}
