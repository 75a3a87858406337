/*
 * Binds notification messages into RecyclerView rows, each showing the message text and its
 * creation time formatted as year-month-day hour:minute:second.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.bean.MessageBO;
import com.pelbenix.izijia.microdrive.utils.TimeUtils;

/**
 * 消息的通知adapter
 */

public class NotificationMessageAdapter extends ListBaseAdapter<MessageBO> {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = getLayoutInflater(parent.getContext()).inflate(R.layout.item_notification_message_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageBO messageBO = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.contentText.setText(messageBO.getContent());
        // create_time must be a decimal string that fits a long; Long.parseLong throws
        // NumberFormatException for null or non-numeric values, and nothing here catches it.
        viewHolder.timeText.setText(TimeUtils.getDateToString(Long.parseLong(messageBO.getCreate_time()),"yyyy-MM-dd HH:mm:ss"));
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        TextView timeText;

        ViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.content_id);
            timeText = (TextView) itemView.findViewById(R.id.time_text_id);
        }
    }

}
