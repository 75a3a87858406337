/*
 * Shows system notifications in a RecyclerView, one row per MessageInfo.Data with its title, time
 * and content. The adapter keeps its own list and copies the caller's items into it, so later
 * changes to the caller's list do not reach the rows.
 */
package com.pelbenix.izijia.iCar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iCar.entity.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知列表：标题、时间与内容
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageHolder> {
    private Context context;
    private List<MessageInfo.Data> dataList = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all rows with the given items, and null leaves the list empty. It does not notify
     * the RecyclerView, so the caller has to call notifyDataSetChanged afterwards for the change
     * to show.
     */
    public void setDataList(List<MessageInfo.Data> dataList) {
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot set to false, RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.icar_message_item_layout, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        MessageInfo.Data item = dataList.get(position);
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getAdd_time());
        holder.content.setText(item.getContent());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;
        TextView content;

        MessageHolder(View item) {
            super(item);
            title = (TextView) item.findViewById(R.id.icar_msg_title);
            time = (TextView) item.findViewById(R.id.icar_msg_time);
            content = (TextView) item.findViewById(R.id.icar_msg_content);
        }
    }
}
