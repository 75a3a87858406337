/*
 * Shows the users the current user follows, one MyAttentionVo per row with avatar, nickname,
 * signature and a sex icon. The list comes from the caller and is changed in place through addAll
 * and clear. A tap on a row's content area opens InfoActivity for that user.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.mystyle.InfoActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.vo.MyAttentionVo;
import com.froyo.commonjar.utils.Utils;
import com.froyo.commonjar.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyAttentionAdapter2 extends RecyclerView.Adapter<MyAttentionAdapter2.MyAttentionViewHolder> {

    private Context mContext;
    /**
     * Kept by reference and returned as is by getAllDatas, so both refer to one list.
     */
    private ArrayList<MyAttentionVo> data;

    public MyAttentionAdapter2(Context mContext, ArrayList<MyAttentionVo> data) {
        this.mContext = mContext;
        this.data = data;
    }

    public ArrayList<MyAttentionVo> getAllDatas() {
        return data;
    }

    /**
     * Appends without a notify call, so the caller must refresh the RecyclerView; the logs show
     * the batch size and the resulting total.
     */
    public void addAll(ArrayList<MyAttentionVo> datas) {
        Log.e("MyAttention", "datas: " + datas.size());
        this.data.addAll(datas);
        Log.e("MyAttention", "data: " + data.size());
    }

    public void clear() {
        data.clear();
    }

    @Override
    public void onBindViewHolder(MyAttentionViewHolder holder, int position) {
        final MyAttentionVo item = data.get(position);
        // Every value shown comes from the nested user object, so each item needs a non-null user.
        Log.e("MyAttention", "onBindViewHolder  user: " + item.getUser().getTitle());
        ImageLoader.getInstance().displayImage(item.getUser().getAvatar(), holder.iv_header, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        holder.tv_title.setText(item.getUser().getNickname());
        // When Utils.isEmpty reports the signature empty, the placeholder text "未填写" is shown
        // instead of a blank line.
        holder.tv_content.setText(Utils.isEmpty(item.getUser().getSignature()) ? "未填写" : item.getUser().getSignature());
        // A sex of "1" shows the male icon; any other value, null included, shows the female icon.
        if ("1".equals(item.getUser().getSex())) {
            holder.iv_sex.setImageResource(R.drawable.icon_male);
        } else {
            holder.iv_sex.setImageResource(R.drawable.icon_female);
        }
        // A new listener is set on every bind, capturing this row's item, so a recycled row always
        // opens its current user.
        holder.rl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid is written to the static InfoActivity.TUID and also put into the intent
                // before the activity starts.
                InfoActivity.TUID = item.getUser().getUid();
                Intent intent = new Intent(mContext, InfoActivity.class);
                intent.putExtra(InfoActivity.TUID, item.getUser().getUid());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public MyAttentionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the layout_ attributes on the root of item_my_attention are
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_attention, parent, false);
        return new MyAttentionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class MyAttentionViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_header;
        TextView tv_title, tv_content;
        ImageView iv_sex;
        RelativeLayout rl_content;

        public MyAttentionViewHolder(View itemView) {
            super(itemView);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_sex = (ImageView) itemView.findViewById(R.id.iv_sex);
            iv_header = (CircleImageView) itemView.findViewById(R.id.iv_header);
        }
    }
}
