/*
 * Feeds a RecyclerView with a list of TrendVo posts, optionally preceded by a single header view
 * that takes adapter position 0. getItemViewType, getItemCount and getRealPosition all shift by
 * one when a header is present, so adapter positions and list indexes then differ by exactly one.
 * onCreateViewHolder wraps either the header or a freshly inflated item_info row. onBindViewHolder
 * fills the row's user, text and count views and attaches a click handler that opens a detail
 * screen chosen by the post's type string. The list belongs to the caller and is changed in place
 * through addAll and clear.
 */
package com.pelbenix.izijia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.Constant;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.AroundLineImageTextActivity;
import com.pelbenix.izijia.activity.ChoosenDetailActivity;
import com.pelbenix.izijia.activity.InfoDetailActivity;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.activity.LinesDetailUserUploadActivity;
import com.pelbenix.izijia.activity.ViewSpotDetailActivity;
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.vo.TrendVo;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.froyo.commonjar.utils.Utils;
import com.froyo.commonjar.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;

import java.util.ArrayList;

public class InfoAdapter2 extends RecyclerView.Adapter<InfoAdapter2.InfoViewHolder> {
    private Context mContext;
    /**
     * The list passed to the constructor, kept by reference; getAllDatas returns this same object,
     * so changes made through either one show up in the other.
     */
    private ArrayList<TrendVo> data;
    /**
     * View type values returned by getItemViewType and handed back to onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * Optional header; when non-null it occupies adapter position 0 and every data row moves down
     * by one.
     */
    private View mHeaderView;

    /**
     * Stores the header and reports one row inserted at position 0, matching the extra row that
     * getItemCount adds once mHeaderView is non-null.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a normal row, position 0 included.
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }


    /**
     * The list is stored as given, not copied, and must be non-null because getItemCount calls
     * size() on it.
     */
    public InfoAdapter2(Context mContext, ArrayList<TrendVo> data) {
        this.mContext = mContext;
        this.data = data;
    }

    public ArrayList<TrendVo> getAllDatas() {
        return data;
    }

    /**
     * Appends to the shared list without any notify call, so the caller must tell the RecyclerView
     * afterwards; the two log lines show the batch size and the new total.
     */
    public void addAll(ArrayList<TrendVo> datas) {

        Log.e("MyAttention", "datas: " + datas.size());
        this.data.addAll(datas);
        Log.e("MyAttention", "data: " + data.size());
    }

    /**
     * Empties the shared list without notifying, so the RecyclerView only sees the change once the
     * caller notifies it.
     */
    public void clear() {
        data.clear();
    }

    @Override
    public void onBindViewHolder(final InfoViewHolder holder, int position) {
        // The header holder shows its own view. Returning here also leaves untouched any row
        // fields that findViewById could not find in the header.
        if (getItemViewType(position) == TYPE_HEADER) return;

        /**
         * 关于mHeaderView的说明
         * mHeaderView额外占用了一个position，所以RecyclerView的item是在剩余的position上的
         * holder.getLayoutPosition()获取到的位置包含了mHeaderView占用的位置
         * 所以这里使用getRealPosition(RecyclerView.ViewHolder)获取item在数据中的实际位置
         */
        int pos = getRealPosition(holder);
        final TrendVo item = data.get(pos);

        // Avatar and name come from the nested user object, so every post needs a non-null user.
        ImageLoader.getInstance().displayImage(item.getUser().getAvatar(), holder.iv_header, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        holder.tv_name.setText(item.getUser().getName());
        // Only the first picture of the image list is loaded, and only when Utils.isEmpty reports
        // the list non-empty.
        if (!Utils.isEmpty(item.getImage()))
            ImageLoader.getInstance().displayImage(item.getImage().get(0).getPic(), holder.iv_image, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        Log.e("yhm", "onBindViewHolder: item.getType() " + item.getType());
        // A sex of "1" shows the male icon. Any other value, null included, shows the female icon,
        // because the literal is on the left of equals.
        if ("1".equals(item.getUser().getSex())) {
            holder.iv_sex.setImageResource(R.drawable.icon_male);
        } else {
            holder.iv_sex.setImageResource(R.drawable.icon_female);
        }
        holder.tv_content.setText(item.getContent());
        holder.tv_desc.setText(item.getTitle());
        holder.tv_comment.setText(item.getComment());
        holder.tv_prise.setText(item.getLike());
        holder.tv_share.setText(item.getShare());
        holder.tv_time.setText(item.getTime());

        // Type "11" hides the share count and its divider line, and other types show them again.
        // The else branch matters because a recycled holder keeps the visibility from its previous
        // bind.
        if ("11".equals(item.getType())) {
            holder.tv_share.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.tv_share.setVisibility(View.VISIBLE);
            holder.view_line.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind and captures this row's item, so a recycled holder
        // never keeps the previous row's target.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rows with an empty type do nothing when tapped.
                if (item == null || StringUtil.isEmpty(item.getType())) {
                    return;
                }
                // The branches compare the type against Constant values in order, and the first
                // match wins; a type that matches none leaves the tap without effect. Six of the
                // eight branches pass the post's docid under an EXTRA_LID key.
                if (item.getType().equals(Constant.DETAIL_TYPE_LINE_UPLOAD)) {
                    //线路用户上传

                    Intent intent = new Intent(mContext, LinesDetailUserUploadActivity.class);
                    intent.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getDocid());
                    mContext.startActivity(intent);
                } else if (item.getType().equals(Constant.DETAIL_TYPE_IMAGES) ||
                        item.getType().equals(Constant.DETAIL_TYPE_VIDEO)) {
                    //资讯的详情页

                    Intent intent = new Intent(mContext, InfoDetailActivity.class);
                    // Image and video posts share one detail screen, which receives the docid, the
                    // url and the type value itself.
                    intent.putExtra(InfoDetailActivity.EXTRA_DOCID, item.getDocid());
                    intent.putExtra(InfoDetailActivity.EXTRA_URL, item.getUrl());
                    intent.putExtra(InfoDetailActivity.EXTRA_DETAIL_TYPE, item.getType());
                    mContext.startActivity(intent);


                } else if (item.getType().equals(Constant.HOME_TYPE_DRIVE)) {
                    //道路详情

                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // Drive-type posts open their url in the generic web view under the plain
                    // "url" key.
                    intent.putExtra("url", item.getUrl());
                    mContext.startActivity(intent);
                } else if (item.getType().equals(Constant.DETAIL_TYPE_LINE)) {
                    //路线

                    Intent intent = new Intent(mContext, AroundDesActivity.class);
                    intent.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getDocid());
                    // Line posts open AroundDesActivity with act type 1 and my type "1". The share
                    // url is not put in the intent; it is written to a static field of
                    // AroundLineImageTextActivity before startActivity.
                    intent.putExtra(AroundDesActivity.EXTRA_ACT_TYPE, 1);
                    intent.putExtra(AroundDesActivity.EXTRA_MY_TYPE, "1");
                    AroundLineImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_Share;

                    mContext.startActivity(intent);
                } else if (item.getType().equals(Constant.DETAIL_TYPE_DES)) {
                    // Destination posts reuse the user-upload screen, set apart from the upload
                    // case only by an act type of 2.
                    Intent intent = new Intent(mContext, LinesDetailUserUploadActivity.class);
                    intent.putExtra(LinesDetailUserUploadActivity.EXTRA_ACT_TYPE, 2);
                    intent.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getDocid());
                    mContext.startActivity(intent);


                } else if (item.getType().equals(Constant.DETAIL_TYPE_ViewSpot)) {
                    //景点详情
                    Intent intent = new Intent(mContext, ViewSpotDetailActivity.class);
                    intent.putExtra(LinesDetailImageTextActivity.EXTRA_LID, item.getDocid());
                    mContext.startActivity(intent);

                } else if (item.getType().equals(Constant.DETAIL_TYPE_PARK)) {

                    // Park posts reuse the view-spot screen with an extra "type" of 1 added to the
                    // docid.
                    Intent intent = new Intent(mContext, ViewSpotDetailActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra(LinesDetailImageTextActivity.EXTRA_LID, item.getDocid());
                    mContext.startActivity(intent);

                } else if (item.getType().equals(Constant.DETAIL_TYPE_DRIVE)) {
                    //自驾游详情

                    Intent intent = new Intent(mContext, ChoosenDetailActivity.class);
                    // Self-drive posts open ChoosenDetailActivity, also with "type" 1.
                    intent.putExtra("type", 1);
                    intent.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getDocid());
                    mContext.startActivity(intent);
                }

            }
        });

    }

    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InfoViewHolder holder = null;
        // Each header holder wraps the same mHeaderView instance.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            holder = new InfoViewHolder(mHeaderView);
        } else {
            // Inflated with a null root, so the root of item_info gets no layout params from the
            // parent at inflation time.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_info, null);
            holder = new InfoViewHolder(view);
        }

        return holder;

    }

    /**
     * Maps a holder to its index in data. With a header, layout position 3 becomes index 2;
     * without one the position is used as is. The header's own position 0 would map to -1, so
     * onBindViewHolder returns before it reaches this call for the header.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: 10 posts plus a header give 11.
        return mHeaderView == null ? data.size() : data.size() + 1;
    }

    /**
     * Looks up every row view once at creation; the same class also wraps the header view, whose
     * lookups may find nothing.
     */
    public class InfoViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_header;
        TextView tv_name, tv_content, tv_desc, tv_prise, tv_comment, tv_share, tv_time;
        ImageView iv_sex, iv_image;
        LinearLayout ll;
        View view_line;

        public InfoViewHolder(View itemView) {
            super(itemView);
            iv_header = (CircleImageView) itemView.findViewById(R.id.iv_header);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_prise = (TextView) itemView.findViewById(R.id.tv_prise);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_share = (TextView) itemView.findViewById(R.id.tv_share);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            view_line = itemView.findViewById(R.id.view_line);
        }
    }
}
