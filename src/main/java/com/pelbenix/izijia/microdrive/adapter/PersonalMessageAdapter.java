/*
 * Binds private messages into RecyclerView rows, each showing the sender's nickname, a round
 * avatar loaded with Glide, the message text and the creation date. Rows are inflated with the
 * parent's context, while Glide uses the context given to the constructor.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.bean.MessageBO;
import com.pelbenix.izijia.microdrive.utils.TimeUtils;
import com.froyo.commonjar.view.CircleImageView;

/**
 * 消息的私信adapter
 */

public class PersonalMessageAdapter extends ListBaseAdapter<MessageBO> {
    /**
     * Used only by Glide, so it ties image loading to the lifetime of this context.
     */
    private Context context;

    public PersonalMessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = getLayoutInflater(parent.getContext()).inflate(R.layout.item_personal_letter_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageBO messageBO = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(messageBO.getNickname());
        // The avatar64 value is handed to Glide as it is.
        Glide.with(context).load(messageBO.getAvatar64()).into(viewHolder.imageView);
        viewHolder.contentText.setText(messageBO.getContent());
        // create_time must parse as a long, or Long.parseLong throws; the pattern "yyyy-MM-dd "
        // has a trailing space, so the shown text ends with a space and has no time of day.
        viewHolder.timeText.setText(TimeUtils.getDateToString(Long.parseLong(messageBO.getCreate_time()),"yyyy-MM-dd "));
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        CircleImageView imageView;
        TextView contentText;
        TextView timeText;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title_id);
            imageView = (CircleImageView) itemView.findViewById(R.id.iamge_view_id);
            contentText = (TextView) itemView.findViewById(R.id.content_text_id);
            timeText = (TextView) itemView.findViewById(R.id.content_time_id);
        }
    }

}
