/*
 * Shows an activity's detail images in a list by binding each ActivitiesDetailBO.Thumbinfo into
 * the shared travel-note content row layout. Each row shows only its image, and the text view is
 * hidden. The thumb URL is loaded with Glide, which shows the small default drawable until the
 * image arrives.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.bean.ActivitiesDetailBO;

public class ActivitiesDetailContentAdapter extends ListBaseAdapter<ActivitiesDetailBO.Thumbinfo> {
    private Context mContext;

    public ActivitiesDetailContentAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_travel_note_detail_content_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ActivitiesDetailBO.Thumbinfo content = getItem(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        // Both visibilities are set on every bind because the row layout holds a text view that
        // these image-only rows never use.
        holder.image.setVisibility(View.VISIBLE);
        holder.text.setVisibility(View.GONE);
        // Glide is tied to mContext, so loads follow that context's lifecycle rather than the row
        // view's.
        Glide.with(mContext).load(content.getThumb()).placeholder(R.drawable.default_img_small).into(holder.image);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.travel_note_detail_image_id);
            text = (TextView) itemView.findViewById(R.id.travel_note_detail_content_text_id);
        }
    }
}
