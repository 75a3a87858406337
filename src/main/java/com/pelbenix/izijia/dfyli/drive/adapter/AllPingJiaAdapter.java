/*
 * Binds each review entry of AllPingjiaBean to one row. The row shows the reviewer name, overall
 * score, four category scores, text, time, avatar and up to five photos. BaseQuickAdapter calls
 * convert once for each row it binds, and rows are recycled. Each photo slot is therefore set
 * either visible with a fresh image or GONE, so no photo from an earlier entry stays on screen.
 */
package com.pelbenix.izijia.dfyli.drive.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.bean.order.AllPingjiaBean;
import com.pelbenix.izijia.dfyli.drive.utils.ImageLoader;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AllPingJiaAdapter extends BaseQuickAdapter<AllPingjiaBean.ListsBean, BaseViewHolder> {


    public AllPingJiaAdapter(@Nullable List<BaseBean> data) {
        super(R.layout.dfy_adapter_allpingjia);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllPingjiaBean.ListsBean item) {

        // Each score is followed by the 分 unit, so a comment_rank of 5 shows as "5分" and a zs of 4
        // as "酒店住宿：4分". The chained setters all return the same helper.
        helper.setText(R.id.tv_name, item.getUser_name())
                .setText(R.id.tv_date, item.getComment_rank() + "分")
                .setText(R.id.tv_zhu, "酒店住宿：" + item.getZs() + "分")
                .setText(R.id.tv_play, "推荐玩法：" + item.getTj() + "分")
                .setText(R.id.tv_service, "租车服务：" + item.getZc() + "分")
                .setText(R.id.tv_product, "附加产品：" + item.getCp() + "分")
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_fs, item.getAdd_time());

        // The avatar is loaded through ImageLoader.loadImageOvel, not through the Glide calls used
        // for the photos below.
        ImageLoader.loadImageOvel(mContext, item.getThumb(), (ImageView) helper.getView(R.id.iv_head));

        // All five photo slots follow one pattern. A null or empty URL hides the slot with GONE,
        // so it takes no space. Otherwise the slot is shown and Glide loads the URL, with the
        // default large image as both placeholder and error image. For example, img1 and img2 set
        // with img3 to img5 empty gives two photos and three collapsed slots.
        if (!TextUtils.isEmpty(item.getImg1())) {
            helper.getView(R.id.img1).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getImg1()).placeholder(R.drawable.default_img_large)
                    .error(R.drawable.default_img_large).into((ImageView) helper.getView(R.id.img1));
        } else {
            helper.getView(R.id.img1).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getImg2())) {
            helper.getView(R.id.img2).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getImg2()).placeholder(R.drawable.default_img_large)
                    .error(R.drawable.default_img_large).into((ImageView) helper.getView(R.id.img2));

        } else {
            helper.getView(R.id.img2).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getImg3())) {
            helper.getView(R.id.img3).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getImg3()).placeholder(R.drawable.default_img_large)
                    .error(R.drawable.default_img_large).into((ImageView) helper.getView(R.id.img3));

        } else {
            helper.getView(R.id.img3).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getImg4())) {
            helper.getView(R.id.img4).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getImg4()).placeholder(R.drawable.default_img_large)
                    .error(R.drawable.default_img_large).into((ImageView) helper.getView(R.id.img4));

        } else {
            helper.getView(R.id.img4).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getImg5())) {
            helper.getView(R.id.img5).setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getImg5()).placeholder(R.drawable.default_img_large)
                    .error(R.drawable.default_img_large).into((ImageView) helper.getView(R.id.img5));

        } else {
            helper.getView(R.id.img5).setVisibility(View.GONE);
        }

    }
}
