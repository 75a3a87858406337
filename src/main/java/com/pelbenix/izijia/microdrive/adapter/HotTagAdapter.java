/*
 * Binds a flat list of tags, one per row, showing each tag's name in the row's text view. Only the
 * text is set when binding; the image and root view are looked up in the holder but left as the
 * layout defines them.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.bean.TagBO;

public class HotTagAdapter extends ListBaseAdapter<TagBO> {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_micro_tag_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Only the name is read from the tag.
        TagBO tagBO = getItem(position);
        viewHolder.textView.setText(tagBO.getName());
    }

    /**
     * Caches the row's views so binding does not search the layout on every bind.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        RelativeLayout rootView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iamge_sel);
            textView = itemView.findViewById(R.id.tag_id);
            rootView = itemView.findViewById(R.id.root_view);
        }
    }
}
