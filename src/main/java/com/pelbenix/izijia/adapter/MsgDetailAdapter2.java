/*
 * Shows a message thread in a RecyclerView, placing each MsgDetailVo on the left or the right
 * depending on whether the current user sent it. The constructor reads the current user id once
 * from SpUtil. During binding that id is compared with each message's uid, and matching messages
 * are marked as sent. onBindViewHolder then rebuilds the avatar, time and bubble layout params in
 * code for the chosen side, and formats the time differently depending on its digit count. The
 * adapter is also a click listener: it reads a position from the clicked view's tag and forwards
 * it to mListener when one is set.
 */
package com.pelbenix.izijia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.vo.MsgDetailVo;
import com.froyo.commonjar.utils.AppUtils;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.utils.Utils;
import com.froyo.commonjar.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.log.Log;

import java.util.ArrayList;

public class MsgDetailAdapter2 extends RecyclerView.Adapter<MsgDetailAdapter2.MsgDetailViewHolder> implements View.OnClickListener {
    private Context mContext;
    private ArrayList<MsgDetailVo> data;

    public MsgDetailAdapter2(Context mContext, ArrayList<MsgDetailVo> data) {
        this.data = data;
        this.mContext = mContext;
        // Read once here; later changes to the stored value do not reach an existing adapter.
        this.uid = new SpUtil(mContext).getStringValue("com.pelbenix.izijia.uid");
    }

    public ArrayList<MsgDetailVo> getAllDatas() {
        return data;
    }

    public void addAll(ArrayList<MsgDetailVo> datas) {
        this.data.addAll(datas);
    }

    public void clear() {
        this.data.clear();
    }


    /**
     * Inserts at getCount(), which is the end of the list, then refreshes every row. An empty
     * batch changes nothing and triggers no refresh.
     */
    public void addItems(ArrayList<MsgDetailVo> extras) {
        if (!Utils.isEmpty(extras)) {
            this.data.addAll(getCount(), extras);
            notifyDataSetChanged();
        }

    }


    /**
     * Inserts at the given index and shifts later messages down. The index must lie between 0 and
     * the current size, or ArrayList throws.
     */
    public void addItem(MsgDetailVo extras, int local) {

        this.data.add(local, extras);
        notifyDataSetChanged();


    }

    /**
     * The list size, or 0 when Utils.isEmpty reports the list empty.
     */
    public int getCount() {
        return !Utils.isEmpty(data) ? data.size() : 0;
    }


    @Override
    public void onBindViewHolder(MsgDetailViewHolder holder, int position) {
        final MsgDetailVo item = data.get(position);
        // This only ever sets the sent flag to true; a message whose uid differs keeps whatever
        // flag it already had.
        if (uid.equals(item.getUid())) {
            item.setSend(true);
        }

        Log.e("time", "eee" + item.getCreate_time() + "ggg" + Utils.formatTime(item.getCreate_time() + ""));
        // Both branches build fresh RelativeLayout params for the avatar, time and bubble, because
        // a recycled holder may still carry the other side's rules. For received messages, the
        // 40dp avatar sits at the left under the time, and the time and bubble sit to its right,
        // with dark text on the left bubble background.
        if (!item.isSend()) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(AppUtils.dip2px(mContext, 40), AppUtils
                    .dip2px(mContext, 40));
            // -1 is RelativeLayout.TRUE, which switches on a rule without an anchor, such as
            // ALIGN_PARENT_LEFT.
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            param.addRule(RelativeLayout.BELOW, R.id.tv_time);
            holder.iv_avator.setLayoutParams(param);
            ImageLoader.getInstance().displayImage(item.getUser().getAvatar(), holder.iv_avator, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

            RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param2.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            param2.addRule(RelativeLayout.RIGHT_OF, R.id.iv_avator);
            holder.tv_time.setLayoutParams(param2);
            // Padding and margins in both branches are raw pixels, unlike the avatar size, which
            // goes through dip2px.
            holder.tv_time.setPadding(28, 0, 0, 0);


            RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param3.addRule(RelativeLayout.RIGHT_OF, R.id.iv_avator);
            param3.addRule(RelativeLayout.BELOW, R.id.tv_time);
            param3.leftMargin = 8;
            param3.topMargin = 12;

            holder.tv_left.setLayoutParams(param3);
            holder.tv_left.setGravity(Gravity.CENTER);
            holder.tv_left.setTextColor(Color.parseColor("#333333"));
            holder.tv_left.setBackgroundResource(R.drawable.icon_faq_left);
            // This time text is replaced by the formatting after the branch, which runs for both
            // sides.
            holder.tv_time.setText(Utils.formatTime((item.getCreate_time() * 1000L) + ""));
        } else {
            // Sent messages mirror the layout: the avatar sits at the right, the time and bubble
            // sit to its left, and the text is white on the right bubble background.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(AppUtils.dip2px(mContext, 40), AppUtils
                    .dip2px(mContext, 40));
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            param.addRule(RelativeLayout.BELOW, R.id.tv_time);
            holder.iv_avator.setLayoutParams(param);
            ImageLoader.getInstance().displayImage(item.getUser().getAvatar(), holder.iv_avator, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));


            RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param2.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            param2.addRule(RelativeLayout.LEFT_OF, R.id.iv_avator);
            holder.tv_time.setLayoutParams(param2);
            holder.tv_time.setPadding(0, 0, 28, 0);

            RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            param3.addRule(RelativeLayout.LEFT_OF, R.id.iv_avator);
            param3.addRule(RelativeLayout.BELOW, R.id.tv_time);
            param3.rightMargin = 8;
            param3.topMargin = 12;
            holder.tv_left.setLayoutParams(param3);
            holder.tv_left.setGravity(Gravity.CENTER);
            holder.tv_left.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_left.setBackgroundResource(R.drawable.icon_faq_right);

        }

        // Multiplying by 1000 turns a 10-digit seconds value into 13 digits, so it is formatted as
        // milliseconds. A 13-digit value that is already in milliseconds grows to 16 digits and is
        // formatted as it stands.
        String t = item.getCreate_time() * 1000L + "";
        /**
         * 因为他时间一会有13位的，一会又有10位的。
         */
        if (t.length() <= 13) {
            holder.tv_time.setText(Utils.formatTime((item.getCreate_time() * 1000L) + ""));
        } else {
            holder.tv_time.setText(Utils.formatTime(item.getCreate_time() + ""));
        }
        android.util.Log.e("yhm", "onBindViewHolder: " + item.getCreate_time() * 1000L);
        android.util.Log.e("yhm", "onBindViewHolder: t " + t);
        android.util.Log.e("yhm", "onBindViewHolder: tv_time " + holder.tv_time.getText().toString());
        // The message text goes into the bubble view on both sides.
        holder.tv_left.setText(item.getContent());
    }

    @Override
    public void onClick(View v) {
        // The clicked view must carry a tag whose text parses as an integer position. Without a
        // listener the tap is ignored.
        if (mListener != null) {
            int position = Integer.valueOf(v.getTag().toString());
            mListener.onItemClick(v, position);
        }
    }

    @Override
    public MsgDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_detail, parent, false);
        return new MsgDetailViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class MsgDetailViewHolder extends RecyclerView.ViewHolder {
        TextView tv_left, tv_time;
        com.froyo.commonjar.view.CircleImageView iv_avator;

        public MsgDetailViewHolder(View itemView) {
            super(itemView);
            tv_left = (TextView) itemView.findViewById(R.id.tv_left);
            iv_avator = (CircleImageView) itemView.findViewById(R.id.iv_avator);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);

        }
    }


    /**
     * Receiver of the positions forwarded by onClick; while it is null, taps do nothing.
     */
    private MyItemClickListener mListener;

    /**
     * Current user id set in the constructor and compared with each message's uid during binding.
     */
    private String uid;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
}
