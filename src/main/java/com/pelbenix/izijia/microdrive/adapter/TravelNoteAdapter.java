/*
 * Binds a list of travel notes into RecyclerView rows and keeps the like and reply counts of the
 * last tapped row in step with events posted on the RxBus. Tapping a row records its position and
 * item id, opens the detail activity and posts the id under VIEW_TRAVEL_CLICK. Each later
 * VIEW_NOTIFICATION event carries count deltas and is applied only to that recorded row, and only
 * while the item at that position still has the recorded id. The formType given to the constructor
 * decides whether each row shows the author's avatar and nickname. unregister() ends the
 * subscription made in the constructor.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.base.ListBaseAdapter;
import com.pelbenix.izijia.microdrive.bean.TravelNoteBO;
import com.pelbenix.izijia.microdrive.community.MyCommunityActivity;
import com.pelbenix.izijia.microdrive.travelnotes.TravelNoteDetailActivity;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 旅游手记
 */
public class TravelNoteAdapter extends ListBaseAdapter<TravelNoteBO> {

    /**
     * Bus tag for count updates. A poster sends a List<String> whose first entry is the like delta
     * and whose second entry is the reply delta, both integer strings.
     */
    public static final String VIEW_NOTIFICATION = "TRAVEL_NOTR_VIEW_NOTIFICATION";

    /**
     * -1 means no row has been tapped yet, so incoming count events are ignored until a tap sets
     * this.
     */
    private int index = -1; // 记录点击的item位置
    /**
     * Item id of the tapped row. It is checked together with index so that an event is not applied
     * to a different item after the list has been reloaded or reordered.
     */
    private String indexItemId;

    /**
     * True when formType is null or empty; only then are the author avatar and name shown in rows.
     */
    private boolean isMain = true;
    
    private Context mContext;
    private Observable<List<String>> mViewObservable;

    private ActivitiesAdapter.OnAdapterClickPositionListener onAdapterClickPositionListener;


    public TravelNoteAdapter(final Context context, String formType) {
        mContext = context;
        // TextUtils.isEmpty treats null and "" alike, so both give the main-list look.
        if (TextUtils.isEmpty(formType)) {
            isMain = true;
        } else {
            isMain = false;
        }
        // In a new instance the field is still null here, so each adapter subscribes exactly once.
        if (mViewObservable == null) {
            mViewObservable = RxBus.getInstance().register(VIEW_NOTIFICATION);
            mViewObservable.subscribe(new Consumer<List<String>>() {
                @Override
                public void accept(List<String> integer) throws Exception {
                    if (index >= 0) {
                        List<TravelNoteBO> activitiesBOS = getAllData();
                        // This guards against a shrunken list, where index is past the end, and
                        // against a slot that now holds another item. Example: row 3 with id "a"
                        // is tapped, the list reloads and row 3 now has id "b", so the event is
                        // dropped.
                        if (index >= activitiesBOS.size()
                                || !TextUtils.equals(activitiesBOS.get(index).getItemid(), indexItemId)) {
                            return;
                        }
                        TravelNoteBO activitiesBO = activitiesBOS.get(index);
                        // Counts are stored as strings, so a null or non-numeric count or delta
                        // makes parseInt throw here; such an event is skipped.
                        try {
                            // Example: zan_num "12" with event ["1","0"] becomes 13 and is stored
                            // back as "13". reply_num "5" plus "0" stays "5". A delta of "-1"
                            // lowers the count.
                            int zan = Integer.parseInt(activitiesBO.getZan_num());
                            L.m("zan  : " + zan + "    " + integer.get(0));
                            // The event list needs at least two entries. get(1) on a shorter list
                            // throws IndexOutOfBoundsException, and only NumberFormatException is
                            // caught below.
                            zan += Integer.parseInt(integer.get(0));
                            activitiesBO.setZan_num(zan + "");
                            int reply = Integer.parseInt(activitiesBO.getReply_num());
                            L.m("reply  : " + reply + "    " + integer.get(1));
                            reply += Integer.parseInt(integer.get(1));
                            activitiesBO.setReply_num(reply + "");
                            // Refreshes when the resulting totals are not negative, including 0 and 0.
                            if (zan >= 0 || reply >= 0) {
                                activitiesBOS.set(index, activitiesBO);
                                // Rebinds all rows so the new count strings are shown.
                                notifyDataSetChanged();
                            }
                        } catch (NumberFormatException e) {
                            L.m("count parse failed : " + e.getMessage());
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater(parent.getContext()).inflate(R.layout.item_travel_note_layout,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TravelNoteBO travelNoteBO = getItem(position);
        // The id is captured at bind time so the click handler uses the id of the item bound here.
        final String itemId = travelNoteBO.getItemid();
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.locationText.setText(travelNoteBO.getCity());
        viewHolder.titleText.setText(travelNoteBO.getTitle());

        // getThumbinfo() and getUserinfo() must be non-null, or binding throws.
        Glide.with(mContext).load(travelNoteBO.getThumbinfo().getThumbnail()).into(viewHolder.imageView);

        viewHolder.contentView.setText(travelNoteBO.getIntroduce());

        ImageLoader.getInstance().displayImage(travelNoteBO.getUserinfo().getAvatar128(), viewHolder.circleImageView,
                iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        viewHolder.nameText.setText(travelNoteBO.getUserinfo().getNickname());

        // Counts are strings and are shown as they are stored; the VIEW_NOTIFICATION handler
        // rewrites them.
        viewHolder.replyText.setText(travelNoteBO.getReply_num());
        viewHolder.viewText.setText(travelNoteBO.getView_num());
        viewHolder.zanText.setText(travelNoteBO.getZan_num());
        viewHolder.travelNoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bound position and id are saved so the VIEW_NOTIFICATION handler can find
                // and check this row later.
                index = position;
                indexItemId = itemId;
                Intent intent = new Intent(mContext, TravelNoteDetailActivity.class);
                intent.putExtra("itemId", itemId);
                intent.putExtra("viewDetail", "2");
                mContext.startActivity(intent);
                // The bus event is posted after the detail activity is started and carries only
                // the item id.
                RxBus.getInstance().post("VIEW_TRAVEL_CLICK", itemId);
            }
        });

        viewHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty stored uid under this key counts as logged in. Without one,
                // LoginActivity opens with notgotohomepage set instead of the author's community
                // page.
                SpUtil spUtil = new SpUtil(mContext);
                if (StringUtil.isEmpty(spUtil.getStringValue("com.pelbenix.izijia.uid"))) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("notgotohomepage", true);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, MyCommunityActivity.class);
                    intent.putExtra("uid", travelNoteBO.getUserinfo().getUid());
                    mContext.startActivity(intent);
                }
            }
        });

        // Visibility is set on every bind, so a recycled holder always matches the isMain value
        // fixed at construction.
        if (!isMain) {
            viewHolder.circleImageView.setVisibility(View.GONE);
            viewHolder.nameText.setVisibility(View.GONE);
        } else {
                viewHolder.circleImageView.setVisibility(View.VISIBLE);
                viewHolder.nameText.setVisibility(View.VISIBLE);
        }
    }

    public void setOnAdapterClickPositionListener(ActivitiesAdapter.OnAdapterClickPositionListener onAdapterClickPositionListener) {
        this.onAdapterClickPositionListener = onAdapterClickPositionListener;
    }

    public interface OnAdapterClickPositionListener {
        void OnAdapterClickPositionListener(int position);
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout travelNoteLayout;

        ImageView imageView;
        CircleImageView circleImageView;

        TextView locationText;
        TextView titleText;
        TextView nameText;
        TextView contentView;

        ImageView viewImage;
        TextView viewText;
        ImageView replyImage;
        TextView replyText;
        ImageView zanImage;
        TextView zanText;

        ViewHolder(View itemView) {
            super(itemView);

            travelNoteLayout = itemView.findViewById(R.id.travel_root_view_id);

            locationText = itemView.findViewById(R.id.travel_note_location_text);
            titleText = itemView.findViewById(R.id.travel_note_title_id);
            imageView = itemView.findViewById(R.id.travel_note_image_id);

            contentView = itemView.findViewById(R.id.travel_note_text_id);

            circleImageView = itemView.findViewById(R.id.travel_note_avatar);
            nameText = itemView.findViewById(R.id.travel_note_name);

            viewImage = itemView.findViewById(R.id.travel_note_view_num_image_id);
            viewText = itemView.findViewById(R.id.travel_note_view_num_text_id);

            replyImage = itemView.findViewById(R.id.travel_note_reply_num_image_id);
            replyText = itemView.findViewById(R.id.travel_note_reply_num_text_id);
            zanImage = itemView.findViewById(R.id.travel_note_zan_num_image_id);
            zanText = itemView.findViewById(R.id.travel_note_zan_num_text_id);
        }
    }
}
