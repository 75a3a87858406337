/*
 * Renders activity posts from ActivitiesBO as list rows and keeps the like and reply counts of the
 * last opened post in step with the detail screen. Each row shows the author's avatar and
 * nickname, the route title, departure time, info and the view, reply and like counts, plus a
 * nested three-column grid of up to three thumbnails. Tapping the row or a thumbnail opens
 * ActivitiesDetailActivity, posts the item id on "VIEW_ACTIVITY_CLICK" and remembers the tapped
 * position and item id. The constructor subscribes to the VIEW_NOTIFICATION bus channel, whose
 * events add deltas to the remembered row's counts. The owner calls unregister when done to drop
 * that subscription.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.microdrive.avtivities.ActivitiesDetailActivity;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.bean.ActivitiesBO;
import com.pelbenix.izijia.microdrive.community.MyCommunityActivity;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesAdapter extends ListBaseAdapter<ActivitiesBO> {
    /**
     * Position of the last tapped row; it stays -1 until a tap, and the bus handler ignores events
     * while it is negative.
     */
    private int index = -1;
    /**
     * Item id captured together with index; the handler updates the row only if the item at index
     * still has this id, so a list reloaded after the tap is left alone.
     */
    private String indexItemId;
    /**
     * Bus channel whose payload is a list of two integers: the like-count delta first, then the
     * reply-count delta.
     */
    public static final String VIEW_NOTIFICATION = "ACTIVITY_VIEW_NOTIFICATION";
    private OnAdapterClickPositionListener onAdapterClickPositionListener;
    /**
     * Kept so that unregister can hand RxBus the same observable that register returned.
     */
    private Observable<List<Integer>> mViewObservable;

    /**
     * Controls whether rows show the author's avatar and nickname; the constructor decides it from
     * isShow.
     */
    private boolean isMain = true;


    /**
     * A null or empty isShow keeps the avatar and name visible; any other string hides them in
     * every row. The bus subscription is made here, once per adapter instance.
     */
    public ActivitiesAdapter(Context context, String isShow) {
        mContext = context;
        if (TextUtils.isEmpty(isShow)) {
            isMain = true;
        } else {
            isMain = false;
        }

        if (mViewObservable == null) {

            // Each adapter instance registers its own observable, so each one needs a matching
            // unregister call.
            mViewObservable = RxBus.getInstance().register(VIEW_NOTIFICATION);
            mViewObservable.subscribe(new Consumer<List<Integer>>() {

                @Override
                public void accept(List<Integer> integer) throws Exception {
                    // Deltas are added to the stored counts, which are held as strings. For
                    // example, zan_num "12" and reply_num "4" with payload [1, 2] become "13" and
                    // "6". An event with a non-numeric count is skipped.
                    if (index >= 0) {
                        List<ActivitiesBO> activitiesBOS = getAllData();
                        // Stops if the list shrank below the stored position or that slot now
                        // holds a different item, for example after a refresh.
                        if (index >= activitiesBOS.size()
                                || !TextUtils.equals(activitiesBOS.get(index).getItemid(), indexItemId)) {
                            return;
                        }
                        ActivitiesBO activitiesBO = activitiesBOS.get(index);
                        try {
                            int zan = Integer.parseInt(activitiesBO.getZan_num());
                            // The payload must have at least two entries; a shorter list throws
                            // IndexOutOfBoundsException, which the catch below does not handle.
                            zan = zan + integer.get(0);
                            // The like count is stored before the reply count is parsed, so a
                            // non-numeric reply count keeps the new like count but skips the
                            // redraw.
                            activitiesBO.setZan_num(zan + "");

                            int reply = Integer.parseInt(activitiesBO.getReply_num());
                            reply = reply + integer.get(1);
                            activitiesBO.setReply_num(reply + "");
                            // The list is redrawn after every update, including totals of 0 and 0.
                            activitiesBOS.set(index, activitiesBO);
                            notifyDataSetChanged();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /** Ends the VIEW_NOTIFICATION count updates; the list's screen calls it when its view goes. */
    public void unregister() {
        RxBus.getInstance().unregister(VIEW_NOTIFICATION, mViewObservable);
    }

    /**
     * Context used to start activities and to build the thumbnail grid's layout manager.
     */
    private Context mContext;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_activities_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Also captures the item id for the click listeners below, so they open this item even
        // after the list changes.
        final ActivitiesBO activitiesBO = getItem(position);
        final String itemId = activitiesBO.getItemid();
        ViewHolder holder = (ViewHolder) viewHolder;
        // Keeps this holder out of RecyclerView's reuse pool, so a holder that is showing one
        // item's listeners and nested adapter is not rebound to another position.
        holder.setIsRecyclable(false);
        ImageLoader.getInstance().displayImage(activitiesBO.getUserinfo().getAvatar128(), holder.circleImageView, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        holder.name.setText(activitiesBO.getUserinfo().getNickname());
        // The title and departure time get fixed Chinese labels put in front of the server values.
        holder.title.setText("路线: " + activitiesBO.getTitle());
        holder.time.setText("出发时间: " + activitiesBO.getChufa_time());
        holder.info.setText(activitiesBO.getInfo());
        // The counts are strings and are shown as they are; the bus handler changes these same
        // fields.
        holder.viewNum.setText(activitiesBO.getView_num());
        holder.replyNum.setText(activitiesBO.getReply_num());
        holder.zanNum.setText(activitiesBO.getZan_num());

        // The grid is shown only when thumbinfo is non-null and non-empty; otherwise it is set to
        // GONE so that it takes no space.
        if (activitiesBO.getThumbinfo() != null && activitiesBO.getThumbinfo().size() > 0) {
            GridLayoutManager layoutManage = new GridLayoutManager(mContext, 3);
            holder.recyclerView.setLayoutManager(layoutManage);
            holder.recyclerView.setVisibility(View.VISIBLE);
            // A fresh thumbnail adapter is built on each bind, so no thumbnail state is carried
            // over between binds.
            final ActivityThumAdapter mAdapter = new ActivityThumAdapter(mContext);
            // A thumbnail tap does what a row tap does and records the position and id first, so a
            // later VIEW_NOTIFICATION targets this row.
            mAdapter.setOnActivityListImageClick(new ActivityThumAdapter.OnActivityListImageClick() {
                @Override
                public void OnImageClick() {
                    index = position;
                    indexItemId = itemId;
                    Intent intent = new Intent(mContext, ActivitiesDetailActivity.class);
                    intent.putExtra("itemId", itemId);
                    intent.putExtra("viewDetail", "1");
                    mContext.startActivity(intent);
                    RxBus.getInstance().post("VIEW_ACTIVITY_CLICK", itemId);
                }
            });
            // addItemDecoration adds to the decorations already present, so without this flag each
            // rebind would add more 8-unit spacing to the same grid.
            if (!holder.decorated) {
                holder.recyclerView.addItemDecoration(new SpacesItemDecoration(8));
                holder.decorated = true;
            }
            holder.recyclerView.setAdapter(mAdapter);

            List<String> strings = new ArrayList<>();
            int len = 0;
            // Takes at most the first three thumbnail URLs; with five thumbnails the loop stops
            // after the third.
            for (len = 0; len < activitiesBO.getThumbinfo().size(); len++) {
                strings.add(activitiesBO.getThumbinfo().get(len).getThumb());
                if (strings.size() == 3)
                    break;
            }

            // Pads the list with empty strings to exactly three cells, so one thumbnail [a]
            // becomes [a, "", ""] and the grid always fills one row of three.
            if (strings.size() < 3) {
                int count = 3 - strings.size();
                for (int i = 0; i < count; i++) {
                    strings.add("");
                }
            }

            mAdapter.clearAll();
            mAdapter.addData(strings);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivitiesDetailActivity.class);
                intent.putExtra("itemId", itemId);
                intent.putExtra("viewDetail", "1");
                mContext.startActivity(intent);
                RxBus.getInstance().post("VIEW_ACTIVITY_CLICK", itemId);
                // Recording the position and id here makes the next VIEW_NOTIFICATION event update
                // this row's counts.
                index = position;
                indexItemId = itemId;

            }
        });

        holder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored uid is read on each tap rather than at bind time, so a login made
                // after binding is seen.
                SpUtil sp = new SpUtil(mContext);
                String uid = sp.getStringValue("com.pelbenix.izijia.uid");
                // With no stored uid the user is sent to login, with an extra that the login
                // screen reads as a boolean; otherwise the author's community page opens.
                if (StringUtil.isEmpty(uid)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("notgotohomepage", true);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, MyCommunityActivity.class);
                    // Passes the post author's uid, not the viewer's stored uid.
                    intent.putExtra("uid", activitiesBO.getUserinfo().getUid());
                    mContext.startActivity(intent);
                }

            }

        });
        // Both branches set visibility explicitly, so each bind reflects isMain on its own.
        if (!isMain) {
            holder.circleImageView.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
        } else {
            holder.circleImageView.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
        }

    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView info;
        private TextView time;
        private TextView viewNum;
        private TextView zanNum;
        private TextView replyNum;
        private TextView name;

        private CircleImageView circleImageView;
        private LinearLayout rootLayout;
        private RecyclerView recyclerView;
        /**
         * Set once the spacing decoration has been added to this holder's grid, so it is added
         * only once.
         */
        private boolean decorated;

        ViewHolder(View itemView) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.activity_avatar);
            name = (TextView) itemView.findViewById(R.id.activity_name);
            title = (TextView) itemView.findViewById(R.id.activity_title);
            time = (TextView) itemView.findViewById(R.id.activity_time);
            info = (TextView) itemView.findViewById(R.id.activity_info);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.activity_Recycle);
            viewNum = (TextView) itemView.findViewById(R.id.activity_view_num_text_id);
            replyNum = (TextView) itemView.findViewById(R.id.activity_reply_num_text_id);
            zanNum = (TextView) itemView.findViewById(R.id.activity_zan_num_text_id);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.activity_root_view_id);
        }
    }

    public void setOnAdapterClickPositionListener(OnAdapterClickPositionListener onAdapterClickPositionListener) {
        this.onAdapterClickPositionListener = onAdapterClickPositionListener;
    }

    /**
     * Callback type that receives a row position; the setter above stores one instance in the
     * adapter.
     */
    public interface OnAdapterClickPositionListener {
        void OnAdapterClickPositionListener(int position);
    }
}
