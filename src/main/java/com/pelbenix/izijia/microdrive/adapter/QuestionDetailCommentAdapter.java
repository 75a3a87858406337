/*
 * Binds question-detail comments into list rows. Each row shows the author's avatar and nickname,
 * a list-style time, the comment text and an optional reply line. When the comment has thumbnails,
 * the row also shows a three-column image grid fed by a new ActivityThumAdapter. Items come from
 * ListBaseAdapter through getItem. Tapping an avatar first runs checkLogin, which either sends the
 * user to LoginActivity or opens MyCommunityActivity for the comment author's uid.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.bean.QuestionDetailBO;
import com.pelbenix.izijia.microdrive.community.MyCommunityActivity;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.pelbenix.izijia.microdrive.utils.TimeUtils;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailCommentAdapter extends ListBaseAdapter<QuestionDetailBO.Comment> {
    /**
     * Used to build the grid layout manager, the thumbnail adapter and SpUtil, and to start
     * activities from click handlers.
     */
    private Context mContext;

    public QuestionDetailCommentAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getLayoutInflater(parent.getContext())
                .inflate(R.layout.item_travel_note_detail_comment_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The comment's userinfo is read here and in the avatar listener without a check, so each
        // item must carry one.
        final QuestionDetailBO.Comment comment = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        ImageLoader.getInstance().displayImage(comment.getUserinfo().getAvatar128(),
                viewHolder.circleImageView,
                iDriveApplication.
                        buildDisplayOption(R.drawable.default_img_large));
        viewHolder.textName.setText(comment.getUserinfo().getNickname());
        viewHolder.textTime.setText(TimeUtils.getTimeForListView(comment.getCreate_time()));
        viewHolder.textContent.setText(comment.getInfo());
        // The reply line is hidden only when both the replied-to name and the reply text are
        // empty. If either has content, the line is shown as the prefix, the name, a full-width
        // colon and the reply text.
        if (TextUtils.isEmpty(comment.getRename())
                && TextUtils.isEmpty(comment.getReinfo())){
            viewHolder.textReply.setVisibility(View.GONE);
        }else{
            viewHolder.textReply.setText("回复@"+comment.getRename()+"："+comment.getReinfo());
            viewHolder.textReply.setVisibility(View.VISIBLE);
        }

        // Holders are recycled, so both branches set visibility; otherwise a row without
        // thumbnails could keep showing the previous comment's grid.
        if (comment.getThumbinfo()!=null && comment.getThumbinfo().size()>0){
            GridLayoutManager layoutManage = new GridLayoutManager(mContext, 3);
            viewHolder.recyclerView.setLayoutManager(layoutManage);
            viewHolder.recyclerView.setVisibility(View.VISIBLE);
            ActivityThumAdapter activityThumAdapter = new ActivityThumAdapter(mContext);
            // Item decorations pile up on a RecyclerView, so the holder's flag makes sure the
            // 8-unit spacing is added once per holder rather than on every bind.
            if (!viewHolder.decorated) {
                viewHolder.recyclerView.addItemDecoration(new SpacesItemDecoration(8));
                viewHolder.decorated = true;
            }

            viewHolder.recyclerView.setAdapter(activityThumAdapter);
            // Only the thumb URL of each Thumbinfo is passed to the grid adapter, in list order.
            List<String> strings = new ArrayList<>();
            for(int i = 0;i<comment.getThumbinfo().size();i++){
                strings.add(comment.getThumbinfo().get(i).getThumb());
            }
            activityThumAdapter.addData(strings);
        }else{
            viewHolder.recyclerView.setVisibility(View.GONE);
        }

        viewHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()){
                    Intent intent = new Intent(mContext, MyCommunityActivity.class);
                    intent.putExtra("uid",comment.getUserinfo().getUid());
                    mContext.startActivity(intent);
                }
            }
        });

    }

    /**
     * Reads the stored uid through SpUtil. When it is empty, this opens LoginActivity with
     * notgotohomepage set to true and returns false, so the caller skips its own navigation.
     */
    private boolean checkLogin(){
        boolean isLogin = true;
        SpUtil manage = new SpUtil(mContext);
        String uid1 = manage.getStringValue("com.pelbenix.izijia.uid");
        if (StringUtil.isEmpty(uid1)) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("notgotohomepage", true);
            mContext.startActivity(intent);
            isLogin = false;
        }

        return isLogin;
    }

    private class ViewHolder extends RecyclerView.ViewHolder{
        CircleImageView circleImageView;
        TextView textName;
        TextView textTime;
        TextView textContent;
        TextView textReply;
        LinearLayout layoutComment;
        RecyclerView recyclerView;
        /**
         * False for each new holder; it becomes true after the first bind that adds the decoration
         * and stays true through recycling.
         */
        boolean decorated;
        ViewHolder(View itemView) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.image_travel_comment_avatar);
            textName = (TextView) itemView.findViewById(R.id.travel_comment_name_id);
            textTime = (TextView)itemView.findViewById(R.id.travel_comment_time_id);
            textContent = (TextView)itemView.findViewById(R.id.travel_comment_content_id);
            textReply = (TextView)itemView.findViewById(R.id.travel_comment_reply_content_id);
            layoutComment = (LinearLayout)itemView.findViewById(R.id.root_comment_layout);
            recyclerView = (RecyclerView)itemView.findViewById(R.id.recycle_image_id);

        }
    }

}
