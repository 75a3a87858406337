/*
 * Binds a list of followers from FanBO into rows with an avatar, a nickname and a follow toggle. A
 * row shows the unfollow text when fan.isFollowed() is true and the follow image otherwise. Both
 * are hidden on the row of the user whose uid matches the one stored at construction. Tapping a
 * toggle flips the flag on the FanBO, swaps the two views and posts that FanBO on the "FANS_USER"
 * bus channel. Tapping anywhere else on the row opens MyCommunityActivity for that user.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.bean.FanBO;
import com.pelbenix.izijia.microdrive.community.MyCommunityActivity;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FansAdapter extends ListBaseAdapter<FanBO> {

    private Context mContext;
    /**
     * The uid of the logged-in user, read from shared storage once in the constructor, so a change
     * of login is not seen by an adapter that already exists.
     */
    private String uid = "";

    public FansAdapter(Context mContext) {
        this.mContext = mContext;
        SpUtil sp = new SpUtil(mContext);
        uid = sp.getStringValue("com.pelbenix.izijia.uid");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_follow_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final FanBO fan = getItem(position);
        final ViewHolder holder = (ViewHolder) viewHolder;
        // Keeps the holder out of the reuse pool, so toggle views changed by a click are not shown
        // for another position.
        holder.setIsRecyclable(false);
        FanBO.User user = fan.getUser();
        ImageLoader.getInstance().displayImage(user.getAvatar(), holder.circleImageView, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        holder.nameText.setText(user.getNickname());
        if (fan.isFollowed()) {
            holder.unFollowText.setVisibility(View.VISIBLE);
            holder.followImage.setVisibility(View.GONE);
        } else {
            holder.unFollowText.setVisibility(View.GONE);
            holder.followImage.setVisibility(View.VISIBLE);
        }

        // Runs after the follow-state branch so that it overrides it: users cannot follow or
        // unfollow themselves.
        if (uid.equals(user.getUid())) {
            holder.unFollowText.setVisibility(View.GONE);
            holder.followImage.setVisibility(View.GONE);
        }

        holder.unFollowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag changes on the list's own FanBO, so a later rebind shows the new state;
                // it is set before posting, so bus subscribers see the updated value.
                fan.setFollowed(false);
                holder.unFollowText.setVisibility(View.GONE);
                holder.followImage.setVisibility(View.VISIBLE);
                RxBus.getInstance().post("FANS_USER", fan);
            }
        });
        // Mirror of the unfollow handler: it sets the flag to true, shows the unfollow text and
        // posts the same FanBO on the same channel.
        holder.followImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fan.setFollowed(true);
                holder.unFollowText.setVisibility(View.VISIBLE);
                holder.followImage.setVisibility(View.GONE);
                RxBus.getInstance().post("FANS_USER", fan);
            }
        });

        // A tap on the row outside the toggles opens the community page for the fan's uid, not the
        // viewer's.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyCommunityActivity.class);
                intent.putExtra("uid", fan.getUser().getUid());
                mContext.startActivity(intent);
            }
        });

    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;
        TextView nameText;
        TextView unFollowText;
        ImageView followImage;
        RelativeLayout relativeLayout;

        ViewHolder(View itemView) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.image_view_id);
            nameText = (TextView) itemView.findViewById(R.id.follow_name_id);
            unFollowText = (TextView) itemView.findViewById(R.id.un_follow_text_id);
            followImage = (ImageView) itemView.findViewById(R.id.follow_image_id);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.root_follow_id);
        }
    }
}
