/*
 * Lists MessageBO notices. Each row shows the title, the content and the creation date, and its
 * image view is always hidden. The date comes from create_time parsed as a long and formatted by
 * TimeUtils with the pattern "yyyy-MM-dd ". Tapping the row's detail text opens WebViewActivity
 * with the message's URL and title.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.bean.MessageBO;
import com.pelbenix.izijia.microdrive.utils.TimeUtils;

public class ActivityMessageAdapter extends ListBaseAdapter<MessageBO> {
    private Context mContext;

    public ActivityMessageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_activity_message_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MessageBO messageBO = getItem(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.title.setText(messageBO.getTitle());
        // These rows carry no picture, so the image view is hidden on every bind.
        holder.imageView.setVisibility(View.GONE);
        holder.contentText.setText(messageBO.getContent());
        // create_time must be a numeric string; a null or non-numeric value makes Long.parseLong
        // throw NumberFormatException and the bind fails. The pattern keeps its trailing space.
        holder.timeText.setText(TimeUtils.getDateToString(Long.parseLong(messageBO.getCreate_time()), "yyyy-MM-dd "));
        holder.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url and title extras are read from the message captured at bind time, so
                // each row opens its own link.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", messageBO.getUrl());
                intent.putExtra("title", messageBO.getTitle());
                // The img extra is passed empty because these messages carry no image.
                intent.putExtra("img", "");
                mContext.startActivity(intent);
            }
        });

    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        TextView detailText;
        TextView timeText;
        ImageView imageView;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title_text_id);
            imageView = (ImageView) itemView.findViewById(R.id.image_view_id);
            contentText = (TextView) itemView.findViewById(R.id.content_text_id);
            timeText = (TextView) itemView.findViewById(R.id.time_text_id);
            detailText = (TextView) itemView.findViewById(R.id.detail_text_id);
        }
    }

}
