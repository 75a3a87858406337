/*
 * Binds a list of sightseeing spots to rows of a list view, with the data set through setDatas and
 * each row filled by getView, which reuses row views through a ViewHolder kept in the view tag.
 * Only one row can be expanded at a time: currentItem holds that row's index, and the toggle
 * handler, getView and upDateItemView all read it. Each row's buttons either toggle favorite or
 * custom status through utility calls with a result callback, or open the spot detail screen or
 * the map screen. The heat value 0–5 is shown as five filled or outline star images.
 */
package com.pelbenix.izijia.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.Constant;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.InfoMapActivity;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.activity.ViewSpotDetailActivity;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.util.CollectUtil;
import com.pelbenix.izijia.util.CustomUtil;
import com.pelbenix.izijia.util.DetailStatusUtil;
import com.pelbenix.izijia.util.PraiseUtil;

import java.util.ArrayList;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AroundDesDetailAdapter extends BaseAdapter {
    private static final String TAG = "AroundDesDetail";
    private Context mContext;
    private ImageOptions options;
    /**
     * Index of the single expanded row, or -1 when every row is collapsed; it is shared by all
     * rows, so expanding one row collapses the previous one on the next redraw.
     */
    private int currentItem = -1;

    /**
     * Starts empty, so getCount returns 0 and nothing is drawn until setDatas is called.
     */
    private ArrayList<LinesDetailUploadEntity.ViewNewSpot> ViewSpotsDataList = new ArrayList<LinesDetailUploadEntity.ViewNewSpot>();

    public AroundDesDetailAdapter(Context mContext) {
        this.mContext = mContext;
        // The same small default image shows while a picture loads and when loading fails; loaded
        // images are kept in the memory cache.
        options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.default_img_small)
                .setFailureDrawableId(R.drawable.default_img_small)
                .setUseMemCache(true)       //cache
                .setIgnoreGif(false)
                .build();
    }

    /**
     * Keeps the caller's list object itself rather than a new list, so later changes to either
     * side, including clear(), affect both; a null argument throws in the logging loop below.
     */
    public void setDatas(ArrayList<LinesDetailUploadEntity.ViewNewSpot> ViewSpotsDataList) {
        this.ViewSpotsDataList = ViewSpotsDataList;
        for (int i = 0; i < this.ViewSpotsDataList.size(); i++) {
            Log.e(TAG, "setDatas adapter_des :" + this.ViewSpotsDataList.get(i).getName());
        }
        notifyDataSetChanged();
    }

    public ArrayList<LinesDetailUploadEntity.ViewNewSpot> getViewSpotsDataList() {
        return ViewSpotsDataList;
    }

    /**
     * Empties the list without notifying the view, so any rows already on screen stay until
     * something calls notifyDataSetChanged, for example setDatas.
     */
    public void clear() {
        ViewSpotsDataList.clear();
        Log.e(TAG, "setDatas adapter_des clear:");
    }

    @Override
    public int getCount() {
        return ViewSpotsDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return ViewSpotsDataList.get(i);
    }

    /**
     * The row position doubles as its id, so ids are not stable when the list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, so the findViewById lookups
        // run only once for each inflated row.
        if (convertView != null) {
            holder = (AroundDesDetailAdapter.ViewHolder) convertView.getTag();
        } else {
            convertView = (LayoutInflater.from(mContext)).inflate(
                    R.layout.activity_around_desdetail_item, parent, false);
            holder = new AroundDesDetailAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        }
        Log.e("mx", "getView ===================" + i);
        final ViewHolder itemHolder = holder;
        final LinesDetailUploadEntity.ViewNewSpot Spot = ViewSpotsDataList.get(i);
        // The numeric id is turned into a string because the favorite, custom and detail calls
        // below take it as text.
        final String finalSpotid = "" + Spot.getId();
        final String finalDetailType = Constant.DETAIL_TYPE_ViewSpot;
        // A new status object is made on each bind and shared by this row's favorite and custom
        // handlers, which read its flag before the request and flip it after a successful one.
        final DetailStatusUtil statusUtil = new DetailStatusUtil(mContext);
        if (!Spot.equals(null)) {

            Log.e(TAG, "getView adapter_des  mx ------1");
            holder.mTitelView.setText(Spot.getName());
            String imgurl = Spot.getImageUrl();
            x.image().bind(holder.mImage, imgurl, options);
            holder.TourTimeView.setText(Spot.getVisitTime() + "小时");
            holder.mAddressView.setText(Spot.getAddress());

            // Both background and others must be non-null strings; an empty one shows a fixed
            // placeholder text instead of a blank field.
            if (!Spot.getBackground().isEmpty()) {
                holder.mBackgroundView.setText(Spot.getBackground().trim());
            } else {
                holder.mBackgroundView.setText("暂无信息");
            }

            // The position is stored on the toggle view so the click handler reads the index of
            // the row it currently shows, even after the view is recycled for another position.
            holder.mClose_open.setTag(i);
            // The expanded or collapsed state is set again on every bind, because a recycled view
            // keeps whatever visibility its previous row left it with.
            if (currentItem == i) {
                holder.mOpenButton.setVisibility(View.GONE);
                holder.mCloseButton.setVisibility(View.VISIBLE);
                holder.mShowLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mCloseButton.setVisibility(View.GONE);
                holder.mOpenButton.setVisibility(View.VISIBLE);
                holder.mShowLayout.setVisibility(View.GONE);
            }
            if (!Spot.getOthers().isEmpty()) {
                holder.mOthers.setText(Spot.getOthers());
            } else {
                holder.mOthers.setText("暂无信息");
            }

            holder.mClose_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Example: with currentItem 2, tapping row 2 sets -1 and collapses it; tapping
                    // row 5 sets 5, and the redraw collapses row 2 and expands row 5.
                    int index = (int) v.getTag();
                    if (index == currentItem) {
                        currentItem = -1;
                    } else {
                        currentItem = index;
                    }
                    // The tapped row's views are changed here, and then every visible row is redrawn.
                    upDateItemView(itemHolder, i);
                    notifyDataSetChanged();
                }
            });
            holder.mCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current favorite flag tells the call whether to add or to cancel; only
                    // on success is the local flag flipped, so a failed request leaves it as it
                    // was.
                    CollectUtil.CollectOrCancel(mContext,
                            finalSpotid,
                            finalDetailType,
                            statusUtil.IsFavorite(),
                            new PraiseUtil.ResultCallback() {
                                @Override
                                public void callback(boolean isSuccess) {
                                    if (isSuccess) {
                                        if (statusUtil.IsFavorite()) {
                                            statusUtil.setIsFavorite(false);
                                        } else {
                                            statusUtil.setIsFavorite(true);
                                        }
                                    }
                                }
                            });
                }
            });
            holder.mMade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works the same way as the favorite toggle, but for custom status, with its
                    // own flag.
                    CustomUtil.CustomOrCancel(mContext,
                            finalSpotid,
                            finalDetailType,
                            statusUtil.IsCustom(),
                            new PraiseUtil.ResultCallback() {
                                @Override
                                public void callback(boolean isSuccess) {
                                    if (isSuccess) {
                                        if (statusUtil.IsCustom()) {
                                            statusUtil.setIsCustom(false);
                                        } else {
                                            statusUtil.setIsCustom(true);
                                        }
                                    }
                                }
                            });
                }

            });
            holder.mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ViewSpotDetailActivity.class);
                    // The spot id is passed under the detail screen's id key, so the target screen
                    // reads it the same way it reads a line id.
                    intent.putExtra(LinesDetailImageTextActivity.EXTRA_LID, finalSpotid + "");
                    mContext.startActivity(intent);
                }
            });

            holder.mLead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转至 地图
                    Intent intent = new Intent(mContext, InfoMapActivity.class);
                    intent.putExtra("name", Spot.getName());
                    intent.putExtra("addr", Spot.getAddress());
                    intent.putExtra("geo", Spot.getGeo());
                    // The map screen is told that no lines come with it; it gets only this spot's
                    // name, address and location.
                    intent.putExtra("HASLIENS", false);

                    mContext.startActivity(intent);

                }
            });

            // Example: heat 3 fills stars 1–3 and outlines stars 4–5. A value outside 0–5 matches
            // no case, so a recycled row keeps the stars of the spot it showed before.
            switch (Spot.getHeat()) {
                case 0:
                    holder.start1.setImageResource(R.drawable.des_item_heat_ostart);
                    holder.start2.setImageResource(R.drawable.des_item_heat_ostart);
                    holder.start3.setImageResource(R.drawable.des_item_heat_ostart);
                    holder.start4.setImageResource(R.drawable.des_item_heat_ostart);
                    holder.start5.setImageResource(R.drawable.des_item_heat_ostart);
                    break;
                case 1:
                    holder.start1.setImageResource(R.drawable.des_item_heat_start);
                    holder.start2.setImageResource(R.drawable.des_item_heat_ostart);
                    holder.start3.setImageResource(R.drawable.des_item_heat_ostart);
                    holder.start4.setImageResource(R.drawable.des_item_heat_ostart);
                    holder.start5.setImageResource(R.drawable.des_item_heat_ostart);
                    break;
                case 2:
                    holder.start1.setImageResource(R.drawable.des_item_heat_start);
                    holder.start2.setImageResource(R.drawable.des_item_heat_start);
                    holder.start3.setImageResource(R.drawable.des_item_heat_ostart);
                    holder.start4.setImageResource(R.drawable.des_item_heat_ostart);
                    holder.start5.setImageResource(R.drawable.des_item_heat_ostart);
                    break;
                case 3:
                    holder.start1.setImageResource(R.drawable.des_item_heat_start);
                    holder.start2.setImageResource(R.drawable.des_item_heat_start);
                    holder.start3.setImageResource(R.drawable.des_item_heat_start);
                    holder.start4.setImageResource(R.drawable.des_item_heat_ostart);
                    holder.start5.setImageResource(R.drawable.des_item_heat_ostart);
                    break;
                case 4:
                    holder.start1.setImageResource(R.drawable.des_item_heat_start);
                    holder.start2.setImageResource(R.drawable.des_item_heat_start);
                    holder.start3.setImageResource(R.drawable.des_item_heat_start);
                    holder.start4.setImageResource(R.drawable.des_item_heat_start);
                    holder.start5.setImageResource(R.drawable.des_item_heat_ostart);
                    break;
                case 5:
                    holder.start1.setImageResource(R.drawable.des_item_heat_start);
                    holder.start2.setImageResource(R.drawable.des_item_heat_start);
                    holder.start3.setImageResource(R.drawable.des_item_heat_start);
                    holder.start4.setImageResource(R.drawable.des_item_heat_start);
                    holder.start5.setImageResource(R.drawable.des_item_heat_start);
                    break;
            }
        } else {
            Log.e(TAG, "getView adapter_des  mx ------2");

        }

        return convertView;
    }

    /**
     * Uses the same rule as getView: the row whose index equals currentItem shows the close
     * control and the content area, and any other row shows only the open control.
     */
    public void upDateItemView(ViewHolder vholder, int ItemIndex) {
        if (currentItem == ItemIndex) {
            vholder.mOpenButton.setVisibility(View.GONE);
            vholder.mCloseButton.setVisibility(View.VISIBLE);
            vholder.mShowLayout.setVisibility(View.VISIBLE);
        } else {
            vholder.mCloseButton.setVisibility(View.GONE);
            vholder.mOpenButton.setVisibility(View.VISIBLE);
            vholder.mShowLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Holds the child views of one inflated row; it is created once per new row and kept in the
     * row's tag.
     */
    private class ViewHolder {
        TextView mTitelView;
        View mClose_open;
        TextView mOpenButton;
        TextView mCloseButton;
        ImageView mImage;
        ImageView start1;
        ImageView start2;
        ImageView start3;
        ImageView start4;
        ImageView start5;
        TextView TourTimeView;
        View mShowLayout;// 显示简介的布局
        TextView mBackgroundView;
        TextView mAddressView;
        TextView mOthers;
        TextView mCollect;
        TextView mMade;
        ImageView mMore;
        TextView mLead;


        public ViewHolder(View convertView) {
            mTitelView = (TextView) convertView.findViewById(R.id.around_des_item_title);
            mImage = (ImageView) convertView.findViewById(R.id.around_des_item_image);
            start1 = (ImageView) convertView.findViewById(R.id.heat_start1);
            start2 = (ImageView) convertView.findViewById(R.id.heat_start2);
            start3 = (ImageView) convertView.findViewById(R.id.heat_start3);
            start4 = (ImageView) convertView.findViewById(R.id.heat_start4);
            start5 = (ImageView) convertView.findViewById(R.id.heat_start5);

            TourTimeView = (TextView) convertView.findViewById(R.id.id_tour_time);
            mBackgroundView = (TextView) convertView.findViewById(R.id.id_bg_content);
            mAddressView = (TextView) convertView.findViewById(R.id.id_address_content);
            mOpenButton = (TextView) convertView.findViewById(R.id.content_open);
            mCloseButton = (TextView) convertView.findViewById(R.id.content_close);
            // The casts require these ids to be a LinearLayout and a RelativeLayout in the row
            // layout; a different view type there throws ClassCastException when the row is
            // inflated.
            mShowLayout = (LinearLayout) convertView.findViewById(R.id.name_bg_content_id);
            mOthers = (TextView) convertView.findViewById(R.id.id_others_content);
            mClose_open = (RelativeLayout) convertView.findViewById(R.id.des_item_open_close);
            mCollect = (TextView) convertView.findViewById(R.id.des_collect);
            mMade = (TextView) convertView.findViewById(R.id.des_made);
            mLead = (TextView) convertView.findViewById(R.id.des_lead);
            mMore = (ImageView) convertView.findViewById(R.id.des_more);
        }
    }
}
