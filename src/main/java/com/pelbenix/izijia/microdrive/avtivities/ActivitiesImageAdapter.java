/*
 * Binds a list of image file paths in which the last item is the add-image slot: it hides the
 * delete icon and shows the add icon, while each earlier item loads its file into the centre image
 * with Glide. Taps are not handled here but posted on RxBus with the row position, under
 * "ACTIVITY_ADD_IMAGE" for the centre image and "ACTIVITY_IMAGE" for the delete icon. Example:
 * with three items, positions 0 and 1 show photos and position 2 is the add slot.
 */
package com.pelbenix.izijia.microdrive.avtivities;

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

public class ActivitiesImageAdapter extends ListBaseAdapter<String> {
    private Context mContext;

    public ActivitiesImageAdapter(Context context) {
        mContext = context;

    }

    /**
     * Starts at -1; setIndex stores a new value and redraws every row.
     */
    private int index = -1;

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_issue_tour_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String path = getItem(position);
        ViewHolder mHolder = (ViewHolder) holder;
        // Holders are not reused, so the hidden delete icon and add-icon background of the last
        // slot cannot carry over into a photo row bound later.
        holder.setIsRecyclable(false);
        try {
            // Any exception while binding, such as a missing drawable, is printed and the row is
            // left as far as it got.
            if (position == getAllData().size() - 1) {
                mHolder.delImage.setVisibility(View.GONE);
                mHolder.centerImage.setBackground(mContext.getResources().getDrawable(R.drawable.icon_add_image));
                mHolder.rootView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_issue_tour_map_normal));
            } else if (position < getAllData().size() - 1) {
                Glide.with(mContext).load(new File(path)).into(mHolder.centerImage);
            }

            mHolder.rootView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_issue_tour_map_normal));

            mHolder.centerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posted for every row, photo or add slot; the boxed position is the only
                    // payload.
                    RxBus.getInstance().post("ACTIVITY_ADD_IMAGE", (Integer) position);
                }
            });
            mHolder.delImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RxBus.getInstance().post("ACTIVITY_IMAGE", (Integer) position);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView centerImage;
        ImageView delImage;
        RelativeLayout rootView;

        ViewHolder(View view) {
            super(view);
            centerImage = (ImageView) view.findViewById(R.id.center_image);
            delImage = (ImageView) view.findViewById(R.id.image_del);
            rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        }
    }
}
