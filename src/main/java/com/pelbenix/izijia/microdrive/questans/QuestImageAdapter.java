/*
 * Binds a list of local image file paths to thumbnail rows, where the final entry acts as an
 * add-image button. Each earlier row loads its file with Glide. The last row shows the add icon
 * and hides the delete control. Taps are not handled here: the image and delete controls post
 * QUES_ADD_IMAGE or QUES_DEL_IMAGE on RxBus with the row position, and whatever subscribes to
 * those events reacts to them.
 */
package com.pelbenix.izijia.microdrive.questans;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.utils.RxBus;

import java.io.File;

public class QuestImageAdapter extends ListBaseAdapter<String> {
    private int index =-1;
    private Context mContext;
    public QuestImageAdapter(Context context) {
        mContext =context;
    }

    /**
     * Stores the value and forces every visible row to rebind.
     */
    public void setIndex(int i) {
        index = i;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_issue_tour_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final String imgUrl = getItem(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Holders are never reused, so a view that once showed the add icon is not later rebound
        // as a photo row with leftover state.
        holder.setIsRecyclable(false);
        try {

            // the last item is the "add image" placeholder
            if (position == getAllData().size() - 1) {
                // With three items (two paths plus the placeholder), position 2 takes this branch,
                // and positions 0 and 1 load their files in the branch below.
                viewHolder.delImage.setVisibility(View.GONE);
                viewHolder.centerImage.setBackground(mContext.getResources().getDrawable(R.drawable.icon_add_image));
                viewHolder.rootView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_issue_tour_map_normal));

            } else {
                if (position < getAllData().size() - 1) {

                   // The item string is opened as a filesystem path, not as a URL.
                   Glide.with(mContext).load(new File(imgUrl)).into(viewHolder.centerImage);

                }


            }

            viewHolder.rootView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_issue_tour_map_normal));
            viewHolder.centerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both listeners post the position captured at bind time, and subscribers
                    // decide what to do with it.
                    RxBus.getInstance().post("QUES_ADD_IMAGE", position);
                }
            });
            viewHolder.delImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RxBus.getInstance().post("QUES_DEL_IMAGE", position);
                }
            });

        } catch (Exception e) {
            // A failure while binding one row is printed and swallowed, so that row may be left
            // partly bound instead of crashing the list.
            e.printStackTrace();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView centerImage, delImage;
        RelativeLayout rootView;
        ViewHolder(View itemView) {
            super(itemView);
            centerImage = (ImageView) itemView.findViewById(R.id.center_image);
            delImage = (ImageView) itemView.findViewById(R.id.image_del);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);

        }
    }
}
