/*
 * Binds the Thumbinfo items of a question detail into rows that each show one image, loaded by
 * Glide from the item's thumb URL; the row's text view is always hidden.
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
import com.pelbenix.izijia.microdrive.bean.QuestionDetailBO;

public class QuestionDetailContentAdapter extends ListBaseAdapter<QuestionDetailBO.Thumbinfo> {

    private Context mContext;

    public QuestionDetailContentAdapter(Context context){
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getLayoutInflater(parent.getContext())
                .inflate(R.layout.item_travel_note_detail_content_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final QuestionDetailBO.Thumbinfo content = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Visibility is set on every bind, so a recycled row always ends up image-only whatever
        // its earlier state.
        viewHolder.image.setVisibility(View.VISIBLE);
        viewHolder.text.setVisibility(View.GONE);
                // Glide is bound to mContext here rather than to the row's view, so loading
                // follows that context's lifecycle.
                Glide.with(mContext).load(content.getThumb())
                        .into(viewHolder.image);

    }

    private class ViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView text;
        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.travel_note_detail_image_id);
            text = (TextView) itemView.findViewById(R.id.travel_note_detail_content_text_id);
        }
    }
}
