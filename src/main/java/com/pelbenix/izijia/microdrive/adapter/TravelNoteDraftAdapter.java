/*
 * Binds a list of travel note drafts to RecyclerView rows, each showing a cover image and a title,
 * and reports taps to a registered listener. Items come from the ListBaseAdapter base through
 * getItem, and rows are inflated from one layout. The listener set through setOnClick receives the
 * tapped item's id.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.bean.TravelNoteBO;

public class TravelNoteDraftAdapter extends ListBaseAdapter<TravelNoteBO> {
    private Context mContext;
    private OnClick onClick;

    public TravelNoteDraftAdapter(Context mContext){
        this.mContext = mContext;
    }

    /**
     * Callback for row taps; it receives the draft's item id, not its position.
     */
    public interface OnClick{
        void OnClick(String key);
    }

    public void setOnClick(OnClick onClick){
        this.onClick = onClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_travel_note_draft_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TravelNoteBO travelBO = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Opts this holder out of recycling, so RecyclerView will not reuse it for another
        // position.
        viewHolder.setIsRecyclable(false);
        // An empty thumb falls back to the default drawable as the background; otherwise Glide
        // loads the thumbnail, with the same drawable shown until it arrives.
        if(TextUtils.isEmpty(travelBO.getThumbinfo().getThumb())){
            viewHolder.imageView.setBackgroundResource(R.drawable.micro_travel_note_image_defaul);
        }else {
            Glide.with(mContext).load(travelBO.getThumbinfo().getThumbnail())
                    .placeholder(R.drawable.micro_travel_note_image_defaul)
                    .into(viewHolder.imageView);
        }

        String title = travelBO.getTitle();
        if(!TextUtils.isEmpty(title)){
            viewHolder.textView.setText(title);
        }else {
            viewHolder.textView.setText("暂无标题");
        }

        // A new listener is set on every bind and captures this position's item; with no listener
        // registered, a tap does nothing.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClick != null){
                    onClick.OnClick(travelBO.getItemid());
                }
            }
        });
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout rootView;

        ViewHolder(View holder) {
            super(holder);
            imageView = (ImageView) holder.findViewById(R.id.image_draft_id);
            textView = (TextView) holder.findViewById(R.id.text_draft_title_id);
            rootView = (LinearLayout) holder.findViewById(R.id.root_view_id);
        }
    }
}
