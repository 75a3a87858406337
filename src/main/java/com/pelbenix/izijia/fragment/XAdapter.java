/*
 * Builds one scrolling RecyclerView list for a route's details. The list has a recommended-spots
 * section, a food-and-specialties section and a lodging section, each led by a title row, and ends
 * with one hotel row. getItemViewType turns each position into one of six view types using the
 * current sizes of spotList and foodList, and onCreateViewHolder inflates the layout for that
 * type. onBindViewHolder turns the position back into a list index by subtracting the rows that
 * come before it, so all three methods depend on the same list sizes. Spot rows can also broadcast
 * a spot to be added to a schedule, and can open a spot detail screen.
 */
package com.pelbenix.izijia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.activity.ViewSpotDetailActivity;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.view.StretchyTextView2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class XAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int type;
    /**
     * Only the value 1 shows the add button on each spot row; 0, the default, and any other value
     * hide it. Rows already bound pick up a change only when they are bound again.
     */
    private int if_show_add = 0;

    public XAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }
    /**
     * Keeps the given list by reference rather than copying it. Spots added later through the add
     * button are appended to the caller's own list. Passing null makes the next spot-row bind
     * throw a NullPointerException at names.contains.
     */
    public void setAddName(ArrayList<String> names){
        this.names = names;
    }
    /**
     * Names of spots already added. A spot row shows its "added" label when its name is in here.
     */
    private ArrayList<String> names = new ArrayList<>();
    public void setIf_show_add(int if_show_add){
        this.if_show_add = if_show_add;
    }
    /**
     * The three lists only ever grow through setDatas and shrink through clear. Their sizes decide
     * the row layout in getItemViewType, getItemCount and onBindViewHolder.
     */
    private ArrayList<LinesDetailUploadEntity.ViewSpot> spotList = new ArrayList<LinesDetailUploadEntity.ViewSpot>();
    private ArrayList<LinesDetailUploadEntity.ImageText> foodList = new ArrayList<LinesDetailUploadEntity.ImageText>();
    private ArrayList<LinesDetailUploadEntity.Hotel> hotelList = new ArrayList<LinesDetailUploadEntity.Hotel>();

    private Context mContext;

    /**
     * Appends to the existing contents, so the caller must call clear first to replace the data
     * rather than duplicate it. None of the three arguments may be null, because addAll on null
     * throws. The adapter is not notified here, so the caller must signal the change to the
     * RecyclerView.
     */
    public void setDatas(ArrayList<LinesDetailUploadEntity.ViewSpot> spotList, ArrayList<LinesDetailUploadEntity.ImageText> foodList,
                         ArrayList<LinesDetailUploadEntity.Hotel> hotelList) {
        this.spotList.addAll(spotList);
        this.foodList.addAll(foodList);
        this.hotelList.addAll(hotelList);
    }

    /**
     * Empties all three lists but does not notify the adapter, and it leaves names untouched.
     */
    public void clear() {
        spotList.clear();
        foodList.clear();
        hotelList.clear();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Spot rows are positions 1 through spotList.size(). For example, position 1 binds
        // spotList.get(0).
        if (holder instanceof spotHolder) {

            if (spotList.size() != 0) {
                // spot rows start after the first title row
                final LinesDetailUploadEntity.ViewSpot item = spotList.get(position-1);
                // The heat value fills that many of the five stars, counting from the left, and
                // shows the rest as outline stars. A heat outside 0 to 5 matches no case, so the
                // stars keep whatever images the recycled view last showed.
                switch (item.getHeat()) {
                    case 0:
                        ((spotHolder) holder).start1.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start2.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start3.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start4.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start5.setImageResource(R.drawable.des_item_heat_ostart);
                        break;
                    case 1:
                        ((spotHolder) holder).start1.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start2.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start3.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start4.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start5.setImageResource(R.drawable.des_item_heat_ostart);
                        break;
                    case 2:
                        ((spotHolder) holder).start1.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start2.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start3.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start4.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start5.setImageResource(R.drawable.des_item_heat_ostart);
                        break;
                    case 3:
                        ((spotHolder) holder).start1.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start2.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start3.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start4.setImageResource(R.drawable.des_item_heat_ostart);
                        ((spotHolder) holder).start5.setImageResource(R.drawable.des_item_heat_ostart);
                        break;
                    case 4:
                        ((spotHolder) holder).start1.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start2.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start3.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start4.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start5.setImageResource(R.drawable.des_item_heat_ostart);
                        break;
                    case 5:
                        ((spotHolder) holder).start1.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start2.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start3.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start4.setImageResource(R.drawable.des_item_heat_start);
                        ((spotHolder) holder).start5.setImageResource(R.drawable.des_item_heat_start);
                        break;

                }
                ((spotHolder) holder).tv_Title.setText(item.getName());
                ((spotHolder) holder).tv_Ttime.setText(item.getStay_time() + "小时");
                // The add button and the "added" label are set separately. With if_show_add equal
                // to 1 and the spot already in names, both are visible until the button is tapped.
                if(if_show_add == 1){
                    ((spotHolder) holder).add_spot_id.setVisibility(View.VISIBLE);
                }else{
                    ((spotHolder) holder).add_spot_id.setVisibility(View.GONE);
                }
                if(names.contains(item.getName())){
                    ((spotHolder) holder).addView .setVisibility(View.VISIBLE);
                }else{
                    ((spotHolder) holder).addView .setVisibility(View.GONE);
                }
                ((spotHolder) holder).add_spot_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The duplicate check goes by name, not id. names holds the names passed
                        // through setAddName plus each spot added here.
                        if(! names.contains(item.getName()))
                        {
                            // Copies the spot's fields into a BaseSpotBean with type "1". The
                            // detail URL is built by appending the spot id to a fixed prefix.
                            BaseSpotBean baseSpotBean = new BaseSpotBean();

                            baseSpotBean.setId(item.getId());
                            baseSpotBean.setDesc(item.getDesc());
                            baseSpotBean.setImage(item.getImagae());
                            baseSpotBean.setLat(item.getGeo());
                            baseSpotBean.setLng(item.getGeo());
                            baseSpotBean.setUrl("http://www.travelsite.example/kd/201503/t20150325_"+item.getId()+".html");
                            baseSpotBean.setTitle(item.getName());
                            baseSpotBean.setType("1");
                            // Sends the bean as an implicit broadcast under the action
                            // "com.izj.add.schedule.line", with the extra key "BaseSpotBean", for
                            // any receiver registered for that action.
                            Intent intent = new Intent();
                            intent.setAction("com.izj.add.schedule.line");
                            intent.putExtra("BaseSpotBean",baseSpotBean);
                            mContext.sendBroadcast(intent);
                            // Recording the name means a second tap on this row, or on any row
                            // with the same spot name, shows the "already added" toast instead of
                            // broadcasting again.
                            names.add(item.getName());
                            ((spotHolder) holder).add_spot_id.setVisibility(View.GONE);
                            ((spotHolder) holder).addView .setVisibility(View.VISIBLE);

                            L.m("XAdapter baseSpotBean.toString()  : "+baseSpotBean.toString());

                        }else{
                            // Reached when the name is already in names, whether it came from
                            // setAddName or from an earlier tap.
                            Toast.makeText(mContext,"您已添加该看点", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // Loads the spot image asynchronously and shows default_img_large while it loads
                // or if the load fails.
                ImageLoader.getInstance().displayImage(item.getImagae(), ((spotHolder) holder).tvImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                ((spotHolder) holder).ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen receives getSpotid(), not getId(), under the extra key
                        // defined by LinesDetailImageTextActivity.
                        Intent intent = new Intent(mContext, ViewSpotDetailActivity.class);
                        intent.putExtra(LinesDetailImageTextActivity.EXTRA_LID, item.getSpotid());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                ((spotHolder) holder).tv_Title.setText("暂无数据");
            }
        }

        // For example, with 3 spots the first food row is at position 5, which gives index 5 - 3 -
        // 1 - 1 = 0.
        if (holder instanceof foodViewHolder) {
            // skip the spot title, the spot rows and the food title
            LinesDetailUploadEntity.ImageText item2 = foodList.get(position - spotList.size()-1-1);
            ((foodViewHolder) holder).title_tv.setText(item2.getName());
            ((foodViewHolder) holder).content_tv.setContent(item2.getDesc());
            Log.e("content_tv", "item2.getDesc() : " + item2.getDesc());
            ImageLoader.getInstance().displayImage(item2.getImage(), ((foodViewHolder) holder).foodImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        }

        if (holder instanceof TitleViewHolder) {
            // Position 0 is always the spots title, even when spotList is empty.
            if (position == 0) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.go_spot);
                ((TitleViewHolder) holder).title_tv.setText("推荐看点");
                // setCompoundDrawables uses the drawable's existing bounds, so the bounds are set
                // first. Without them the icon would have zero size and would not be drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((TitleViewHolder) holder).title_tv.setCompoundDrawables(drawable, null, null, null);
                // empty_tv is the only "no data" indicator for the spot section, because with no
                // spots there are no spot rows at all.
                if (spotList.size() == 0) {
                    ((TitleViewHolder) holder).empty_tv.setVisibility(View.VISIBLE);
                } else {
                    ((TitleViewHolder) holder).empty_tv.setVisibility(View.GONE);
                }
            } else if (position == (spotList.size() + 1)) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.food_other);
                ((TitleViewHolder) holder).title_tv.setText("美食与特产");
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((TitleViewHolder) holder).title_tv.setCompoundDrawables(drawable, null, null, null);
                // An empty food list hides only the title text. The title row itself still takes
                // up its position.
                if (foodList.size() == 0) {
                    ((TitleViewHolder) holder).title_tv.setVisibility(View.GONE);
                } else {
                    ((TitleViewHolder) holder).title_tv.setVisibility(View.VISIBLE);
                }
            } else {
                // The only remaining title position is foodList.size() + spotList.size() + 2, so
                // this branch always labels the lodging title.
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.hotel_detail);
                ((TitleViewHolder) holder).title_tv.setText("住宿");
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((TitleViewHolder) holder).title_tv.setCompoundDrawables(drawable, null, null, null);
            }
        }
        // The single hotel row shows only the first hotel. Any further entries in hotelList are
        // never displayed.
        if (holder instanceof HotelViewHolder) {
            if (hotelList.size() != 0) {
                final LinesDetailUploadEntity.Hotel item4 = hotelList.get(0);
                ((HotelViewHolder) holder).hotel_image.setVisibility(View.VISIBLE);
                ((HotelViewHolder) holder).hotel_address_tv.setText(item4.getHotel_addr());
                ((HotelViewHolder) holder).hotel_detail_tv.setText(item4.getHotel_desc());
                ((HotelViewHolder) holder).hotel_title_tv.setText(item4.getHotel_name());
                ((HotelViewHolder) holder).hotel_detail_tv.setGravity(Gravity.LEFT);
                ImageLoader.getInstance().displayImage(item4.getImages(), ((HotelViewHolder) holder).hotel_image, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            } else {
                ((HotelViewHolder) holder).hotel_image.setVisibility(View.GONE);
                ((HotelViewHolder) holder).hotel_detail_tv.setGravity(Gravity.CENTER);
                ((HotelViewHolder) holder).hotel_detail_tv.setText("暂无数据");
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        type = viewType;
        // View types come from getItemViewType. 1 is a spot, 0, 2 and 4 are the three section
        // titles, 3 is a food row and 5 is the hotel row. All three title types share one layout
        // and holder, and onBindViewHolder tells them apart by position.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewspot_item_layout, parent, false);
            holder = new spotHolder(view);
        } else if ((viewType == 0)||((viewType == 2))||(viewType == 4)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.around_line_item_title_layout, parent, false);
            holder = new TitleViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.around_food_item, parent, false);
            holder = new foodViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.around_line_hotel_item_layout, parent, false);
            holder = new HotelViewHolder(view);
        }
        return holder;
    }

    // three title rows plus one hotel row
    @Override
    public int getItemCount() {
        // For example, 2 spots and 1 food item give 2 + 1 + 4 = 7 rows.
        return spotList.size() + foodList.size() + 4;
    }

    /**
     * Caches the views of one spot row so onBindViewHolder does not call findViewById on every
     * bind.
     */
    private class spotHolder extends RecyclerView.ViewHolder {
        public TextView tv_Title;
        public ImageView tvImage;
        public TextView tv_Ttime;
        private RelativeLayout ll;
        public ImageView start1, start2, start3, start4, start5;
        public TextView city;
        public ImageView add_spot_id;
        public TextView addView;

        public spotHolder(View convertView) {
            super(convertView);
            tvImage = (ImageView) convertView.findViewById(R.id.spot_item_image);
            ll = (RelativeLayout) convertView.findViewById(R.id.viewspot_item);
            tv_Title = (TextView) convertView.findViewById(R.id.viewspot_item_title);
            tv_Ttime = (TextView) convertView.findViewById(R.id.spot_tour_time);
            start1 = (ImageView) convertView.findViewById(R.id.heat_start1);
            start2 = (ImageView) convertView.findViewById(R.id.heat_start2);
            start3 = (ImageView) convertView.findViewById(R.id.heat_start3);
            start4 = (ImageView) convertView.findViewById(R.id.heat_start4);
            start5 = (ImageView) convertView.findViewById(R.id.heat_start5);
            city = (TextView) convertView.findViewById(R.id.city);
            add_spot_id = (ImageView)convertView.findViewById(R.id.add_spot_id);
            addView =(TextView) convertView.findViewById(R.id.had_add);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 2 spots and 1 food item: position 0 is type 0, positions 1 and 2 are
        // type 1, 3 is type 2, 4 is type 3, 5 is type 4 and 6 is type 5. Any position beyond the
        // last title falls to type 5, so getItemCount must allow exactly one row after it.
        int type = 0;
        if (position == 0) {
            type = 0;
        } else if ((position > 0) && (position < spotList.size() + 1)) {
            type = 1;
        } else if (position == spotList.size() + 1) {
            type = 2;
        } else if (position > spotList.size() && position < (foodList.size() + spotList.size() + 2)) {
            type = 3;
        } else if (position == (foodList.size() + spotList.size() + 2)) {
            type = 4;
        } else {
            type = 5;
        }
        return type;

    }

    /**
     * Shared by all three section titles. Only the spots title uses empty_tv.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView title_tv;
        TextView empty_tv;

        public TitleViewHolder(View convertView) {
            super(convertView);
            title_tv = (TextView) convertView.findViewById(R.id.title_tag);
            empty_tv = (TextView) convertView.findViewById(R.id.empty_tv);
        }
    }

    /**
     * Food rows bind the item name, a StretchyTextView2 description and an image.
     */
    private class foodViewHolder extends RecyclerView.ViewHolder {
        private TextView title_tv;
        private StretchyTextView2 content_tv;
        private ImageView foodImage;


        public foodViewHolder(View convertView) {
            super(convertView);
            title_tv = (TextView) convertView.findViewById(R.id.food_name);
            foodImage = (ImageView) convertView.findViewById(R.id.food_image);
            content_tv = ((StretchyTextView2) convertView.findViewById(R.id.stretchy));
        }
    }

    /**
     * Holds the single hotel row. hotel_address_tv and hotel_title_tv are filled only when
     * hotelList is non-empty, so in the empty case they keep any text from an earlier bind.
     */
    private class HotelViewHolder extends RecyclerView.ViewHolder {
        ImageView hotel_image;
        TextView hotel_detail_tv;
        TextView hotel_address_tv;
        TextView hotel_title_tv;

        public HotelViewHolder(View convertView) {
            super(convertView);
            hotel_image = (ImageView) convertView.findViewById(R.id.hotel_image);
            hotel_detail_tv = (TextView) convertView.findViewById(R.id.hotel_detail_tv);
            hotel_address_tv = (TextView) convertView.findViewById(R.id.hotel_address_tv);
            hotel_title_tv = (TextView) convertView.findViewById(R.id.hotel_title_tv);
        }
    }

}
