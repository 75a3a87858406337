/*
 * Renders the body blocks of one travel note, each block being either a text paragraph or an
 * image. A block whose type is "0" shows its text and hides the image view; any other type, null
 * included, shows the block's first image and hides the text.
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
import com.pelbenix.izijia.microdrive.bean.TravelNoteDetailBO;

/**
 * 旅游手记
 */
public class TravelNoteDetailAdapter extends ListBaseAdapter<TravelNoteDetailBO.content> {

    private Context mContext;

    public TravelNoteDetailAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_travel_note_detail_content_layout,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TravelNoteDetailBO.content content = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Calling equals on the literal makes a null type take the image branch instead of
        // throwing.
        if ("0".equals(content.getType())) {
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.text.setVisibility(View.VISIBLE);
            viewHolder.text.setText(content.getContent());
        } else {
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.text.setVisibility(View.GONE);
            // Only the first image of the block is loaded, so its image list must be non-empty.
            // The placeholder shows until Glide finishes.
            Glide.with(mContext).load(content.getImage().get(0).getThumb()).
                    placeholder(R.drawable.default_img_small).into(viewHolder.image);
        }
    }

    /**
     * Holds both views of a block row; binding toggles which one is visible.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.travel_note_detail_image_id);
            text = itemView.findViewById(R.id.travel_note_detail_content_text_id);
        }
    }
}
