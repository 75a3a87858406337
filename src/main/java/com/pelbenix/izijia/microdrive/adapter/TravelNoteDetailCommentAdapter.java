/*
 * Binds the comments on a travel note, showing the avatar, nickname, relative time, text and an
 * optional quoted reply line. Tapping a comment opens a TravelReplyDialog set up with the
 * comment's item id and the commenter's nickname. Tapping the avatar opens the commenter's
 * community page. Both taps first pass through checkLogin, which sends a logged-out user to login
 * instead.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.bean.TravelNoteDetailBO;
import com.pelbenix.izijia.microdrive.community.MyCommunityActivity;
import com.pelbenix.izijia.microdrive.travelnotes.TravelNoteDetailActivity;
import com.pelbenix.izijia.microdrive.utils.TimeUtils;
import com.pelbenix.izijia.microdrive.view.TravelReplyDialog;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.view.CircleImageView;
import com.trs.util.StringUtil;

/**
 * 旅游手记
 */
public class TravelNoteDetailCommentAdapter extends ListBaseAdapter<TravelNoteDetailBO.comment> {

    private Context mContext;

    public TravelNoteDetailCommentAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_travel_note_detail_comment_layout,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TravelNoteDetailBO.comment comment = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        Glide.with(mContext).load(comment.getUserinfo().getAvatar128()).into(viewHolder.circleImageView);
        viewHolder.textName.setText(comment.getUserinfo().getNickname());
        // TimeUtils formats the stored create time into the list's display form.
        viewHolder.textTime.setText(TimeUtils.getTimeForListView(comment.getCreate_time()));
        viewHolder.textContent.setText(comment.getInfo());
        // The reply line is hidden only when both reply name and reply text are empty. It is set
        // back to VISIBLE in the other branch because holders are reused across comments.
        if (TextUtils.isEmpty(comment.getRename()) && TextUtils.isEmpty(comment.getReinfo())) {
            viewHolder.textReply.setVisibility(View.GONE);
        } else {
            // Example: name "Ann" and text "ok" give the line 回复@Ann：ok.
            viewHolder.textReply.setText("回复@" + comment.getRename() + "：" + comment.getReinfo());
            viewHolder.textReply.setVisibility(View.VISIBLE);
        }
        viewHolder.layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    TravelReplyDialog travelReplyDialog = new TravelReplyDialog(mContext);
                    // The dialog is shown before setSid gives it the target. The static
                    // replyContent is then reset to empty each time a reply dialog opens.
                    travelReplyDialog.show();
                    travelReplyDialog.setSid(comment.getItemid(), comment.getUserinfo().getNickname());
                    TravelNoteDetailActivity.replyContent = "";
                }
            }
        });

        viewHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    Intent intent = new Intent(mContext, MyCommunityActivity.class);
                    intent.putExtra("uid", comment.getUserinfo().getUid());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns true when a uid is stored. Otherwise it opens LoginActivity with notgotohomepage set
     * and returns false, so the caller skips its action.
     */
    private boolean checkLogin() {
        SpUtil spUtil = new SpUtil(mContext);
        if (StringUtil.isEmpty(spUtil.getStringValue("com.pelbenix.izijia.uid"))) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("notgotohomepage", true);
            mContext.startActivity(intent);
            return false;
        }
        return true;
    }


    /**
     * Looks up the comment row's views once per inflated row, so binding does not search the view
     * tree again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView circleImageView;

        TextView textName;
        TextView textTime;
        TextView textContent;
        TextView textReply;

        LinearLayout layoutComment;

        ViewHolder(View itemView) {
            super(itemView);

            circleImageView = itemView.findViewById(R.id.image_travel_comment_avatar);
            textName = itemView.findViewById(R.id.travel_comment_name_id);
            textTime = itemView.findViewById(R.id.travel_comment_time_id);
            textContent = itemView.findViewById(R.id.travel_comment_content_id);
            textReply = itemView.findViewById(R.id.travel_comment_reply_content_id);
            layoutComment = itemView.findViewById(R.id.root_comment_layout);
        }
    }
}
