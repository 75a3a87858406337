/*
 * Feeds a sectioned city picker ListView in which every choice posts the chosen city name on the
 * RxBus under ISSUE_CITY. Position 0 shows the located city, position 1 shows a wrapped grid of
 * hot cities, and positions from 2 on show locationList entries with a letter header on the first
 * city of each letter. locationList must therefore carry two leading entries for the two special
 * rows, since getCount counts them and getItem still reads them. The special rows are rebuilt on
 * every call and tagged "0", while ordinary rows reuse convertView only when its tag is set and is
 * not "0". The SectionIndexer lookups work on the first character of each entry's sort key.
 */
package com.pelbenix.izijia.microdrive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.CityEntity;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.utils.RxBus;
import com.pelbenix.izijia.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表适配器
 */
public class TravelNoteCityAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 until setLocationList is called.
     */
    private List<CityEntity> locationList = new ArrayList<CityEntity>();
    private TextView txt_name_GPS;
    /**
     * City names laid out in the hot-city grid at position 1.
     */
    private List<String> hostCity = new ArrayList<String>();


    public TravelNoteCityAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the given list itself rather than a copy and redraws at once.
     */
    public void setLocationList(List<CityEntity> locationList) {
        this.locationList = locationList;

        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so new names appear only when row 1 is next rebuilt.
     */
    public void setHostCity(List<String> hostCity) {
        this.hostCity = hostCity;
    }

    @Override
    public int getCount() {
        return locationList.size();
    }

    @Override
    public CityEntity getItem(int i) {
        return locationList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CityEntity city = getItem(position);
        ViewGroup group;
        // Row 0 ignores convertView and is inflated fresh each time.
        if (position == 0) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.list_item_city_gps, null);
            txt_name_GPS = (TextView) layout.findViewById(R.id.txt_name_GPS);
            String locationCity = LocationUtil.getCity(mContext);
            L.m("locationCity  : " + locationCity);

            // A null or empty located city falls back to a fixed default name, so the row never
            // shows blank.
            if (TextUtils.isEmpty(locationCity)) {
                locationCity = "北京";
            }

            txt_name_GPS.setText(locationCity);

            // Tag "0" marks special rows so the city-row branch below never reuses them as
            // convertView.
            layout.setTag("0");
            group = layout;
            // Copied into a final local so the anonymous listener can capture it.
            final String finalLocationCity = locationCity;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.getInstance().post("ISSUE_CITY", finalLocationCity);
                }
            });

        } else if (position == 1) {

            LinearLayout lll = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_travel_note_search_hot_city_layout, null);
            LinearLayout ll_intent_list = (LinearLayout) lll.findViewById(R.id.root_view);
            lll.setTag("0");
            ll_intent_list.removeAllViews();
            ll_intent_list.setGravity(Gravity.LEFT);
            LinearLayout ll = null;
            ll = new LinearLayout(mContext);
            ll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setHorizontalGravity(Gravity.LEFT);
            ll_intent_list.addView(ll);

            int size = hostCity.size();

            for (int i = 0; i < size; i++) {
                final String menu = hostCity.get(i);
                View view = null;
                RadioButton rb_value;
                // A new horizontal row starts at every fourth city. Example: 10 cities give rows
                // of 4, 4 and 2.
                if (i % 4 == 0) {
                    ll = new LinearLayout(mContext);
                    ll.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll_intent_list.addView(ll);
                }

                view = LayoutInflater.from(mContext).inflate(R.layout.item_micro_issue_tour_add_tag_layout, null);
                rb_value = (RadioButton) view.findViewById(R.id.rb_value);
                // 过长的城市名只显示前几个字
                String description = menu;
                // Example: an eight-character name shows its first six characters plus "...". Six
                // characters or fewer are shown whole. The tag and the posted value keep the full
                // name.
                if (!TextUtils.isEmpty(description) && description.length() > 6) {
                    description = description.substring(0, 6) + "...";
                }
                rb_value.setText(description);
                rb_value.setTextColor(mContext.getResources().getColor(R.color.base_color));
                rb_value.setBackground(mContext.getResources().getDrawable(R.drawable.shape_micro_tag_select));
                rb_value.setTag(menu);
                rb_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RxBus.getInstance().post("ISSUE_CITY", menu);
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Weight 1 gives each button an equal share of any spare width in its row.
                lp.weight = 1;
                if (ll != null) {
                    ll.addView(view, lp);
                }
            }

            group = lll;
        } else {
            LinearLayout layout;

            // convertView is reused only when it was built by this branch, which tags it with its
            // position. Null, untagged or "0"-tagged views are inflated fresh.
            if (convertView == null || convertView.getTag() == null || convertView.getTag().equals("0")) {
                layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.list_item_city, null);
                layout.setTag(position);
            } else {
                layout = (LinearLayout) convertView;
            }

            final TextView name = (TextView) layout.findViewById(R.id.name);

            RelativeLayout relativeLayout = (RelativeLayout) layout.findViewById(R.id.name_layout);
            // The listener reads the TextView at click time, so a reused row posts the name it was
            // last bound with.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.getInstance().post("ISSUE_CITY", name.getText().toString());
                }
            });

            LinearLayout sortKeyLayout = (LinearLayout) layout.findViewById(R.id.sort_key_layout);
            TextView sortKey = (TextView) layout.findViewById(R.id.sort_key);

            name.setText(city.getName());

            ImageView icon_city_checked = (ImageView) layout.findViewById(R.id.icon_city_checked);

            // The section is the char code of the entry's first sort-key character. A header shows
            // only on the first row of that section. Example: keys "A..", "A..", "B.." at
            // positions 2 to 4 show headers "A" and "B", and position 3 hides its header.
            int section = getSectionForPosition(position);

            if (position == getPositionForSection(section)) {
                // Needs a non-empty sort key, or substring throws.
                sortKey.setText(city.getSort_key().substring(0, 1));
                sortKeyLayout.setVisibility(View.VISIBLE);
            } else {
                sortKeyLayout.setVisibility(View.GONE);
            }
            if (city.isSelected()) {
                icon_city_checked.setVisibility(View.VISIBLE);
            } else {
                icon_city_checked.setVisibility(View.GONE);
            }
            group = layout;
        }
        return group;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    //   *  根据所查询的字母定位list  *  例如查询字母M 则返回首字母为M的城市在list中的位置
    public int getPositionForSection(int section) {
        int size = getCount();
        for (int i = 2; i < size; i++) {
            String sortStr = locationList.get(i).getSort_key();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Reads the first character without uppercasing, and getPositionForSection compares it
        // against an uppercased key.
        return locationList.get(i).getSort_key().charAt(0);
    }
}
