/*
 * Shows a row of picked images from file paths followed by a final add-image slot, and outlines
 * the one position set through setIndex. The adapter does not change its own data. Tapping an
 * image posts its row position on RxBus under "TOUR_MAP_ADD_IMAGE", and tapping its delete icon
 * posts it under "TOUR_MAP_DEL_IMAGE". The listener there decides what to do, using the same rule
 * that the last position is the add slot.
 */
package com.pelbenix.izijia.microdrive.adapter;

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

public class IssueTourMapAdapter extends ListBaseAdapter<String> {


    private Context mContext;

    /**
     * Highlighted position; -1 matches no position, so nothing is outlined.
     */
    private int index = -1;

    public IssueTourMapAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old outline is cleared and the new one drawn.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_issue_tour_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        String path = getItem(position);

        final ViewHolder viewHolder = (ViewHolder) holder;
        // Holders are not recycled, so each bind starts from a freshly inflated view. Settings
        // made in only one branch, such as hiding the delete icon, therefore do not carry over to
        // other rows.
        holder.setIsRecyclable(false);
        try {
            // The last item is the "add image" button; the others show the picked images
            if (position == getAllData().size() - 1) {
                viewHolder.delImage.setVisibility(View.GONE);
                viewHolder.centerImage.setBackground(mContext.getResources().getDrawable(R.drawable.icon_add_image));
                viewHolder.rootView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_issue_tour_map_normal));
            } else if (position < getAllData().size() - 1) {
                Glide.with(mContext).load(new File(path)).into(viewHolder.centerImage);

            }

            // This check comes after the add-slot styling, so the add slot is outlined too when
            // index points at it: with two images and the add slot, setIndex(2) outlines the add
            // slot.
            if (index == position) {
                viewHolder.rootView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_issue_tour_map));
            } else if (position != getAllData().size() - 1) {
                viewHolder.rootView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_issue_tour_map_normal));
            }


            // The posted position is the one captured when this row was bound.
            viewHolder.centerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.getInstance().post("TOUR_MAP_ADD_IMAGE", position);

                }
            });

            viewHolder.delImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.getInstance().post("TOUR_MAP_DEL_IMAGE", position);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView centerImage, delImage;
        RelativeLayout rootView;

        ViewHolder(View itemView) {
            super(itemView);
            centerImage = itemView.findViewById(R.id.center_image);
            delImage = itemView.findViewById(R.id.image_del);
            rootView = itemView.findViewById(R.id.root_view);

        }
    }

}
