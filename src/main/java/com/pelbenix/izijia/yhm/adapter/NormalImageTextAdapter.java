/*
 * List adapter for one city's entries, showing spots, hotels or image-text items depending on
 * isViewSport and isHotel, and letting the user pick spots. Picked ids live in selectSpotID as
 * "id," per spot, so the comma count is the number picked. selectSpotNums holds other cities'
 * count, and the two together may not pass MAX_SELECT. result keeps spot objects for picks no
 * longer in the current list, so getResult can rebuild the picks in order after the list changes.
 */
package com.pelbenix.izijia.yhm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.vo.BespokeVo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制时一个城市的看点（或酒店、图文）列表。看点可勾选，选中的看点 id 以“id,”逐个
 * 拼接在 selectSpotID 中（逗号个数即选中数），全部城市合计最多 MAX_SELECT 个。
 */
public class NormalImageTextAdapter extends BaseAdapter {
    /**
     * Limit on picks across all cities; the map page checks the same value.
     */
    public static final int MAX_SELECT = 20;

    private Context context;
    private int type;
    /**
     * isViewSport is tested before isHotel in getCount, getItem and getView, so it wins when both
     * are true; with both false the image-text list is shown.
     */
    private boolean isViewSport = true;
    private boolean isHotel = false;
    /**
     * When false, spot rows hide the select button and clicks do nothing.
     */
    private boolean canCustom = true;
    /**
     * Lists are kept as given, not copied. Each setter turns null into an empty list so getCount
     * never meets null.
     */
    private ArrayList<LinesDetailUploadEntity.ViewSpot> data_Viewport = new ArrayList<>();
    private ArrayList<LinesDetailUploadEntity.Hotel> data_Hotel = new ArrayList<>();
    private ArrayList<LinesDetailUploadEntity.ImageText> data = new ArrayList<>();
    /**
     * 之前已选中的看点（可能不在当前分类的列表中）
     */
    private ArrayList<LinesDetailUploadEntity.ViewSpot> result = new ArrayList<>();
    /**
     * Ids each followed by a comma, e.g. "7,9," for two picks.
     */
    private String selectSpotID = "";
    /**
     * 其它城市已选中的看点数
     */
    private int selectSpotNums = 0;

    public NormalImageTextAdapter(Context context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIsViewSport(boolean isViewSport) {
        this.isViewSport = isViewSport;
    }

    public void setIsHotel(boolean isHotel) {
        this.isHotel = isHotel;
    }

    public void setCanCustom(boolean canCustom) {
        this.canCustom = canCustom;
    }

    public void setData_Viewport(ArrayList<LinesDetailUploadEntity.ViewSpot> list) {
        data_Viewport = list == null ? new ArrayList<LinesDetailUploadEntity.ViewSpot>() : list;
    }

    public void setData_Hotel(ArrayList<LinesDetailUploadEntity.Hotel> list) {
        data_Hotel = list == null ? new ArrayList<LinesDetailUploadEntity.Hotel>() : list;
    }

    public void setData(ArrayList<LinesDetailUploadEntity.ImageText> list) {
        data = list == null ? new ArrayList<LinesDetailUploadEntity.ImageText>() : list;
    }

    /**
     * Picks from other cities, added to getSelect_nums when checking MAX_SELECT.
     */
    public void setSelectSpotNums(int nums) {
        this.selectSpotNums = nums;
    }

    public String getSelectSpotID() {
        return selectSpotID;
    }

    public void setSelectSpotID(String selectSpotID) {
        // Null becomes "" so the string helpers never meet null.
        this.selectSpotID = selectSpotID == null ? "" : selectSpotID;
    }

    /**
     * 选中的看点数（selectSpotID 中的逗号数）
     */
    public int getSelect_nums() {
        // Example: "7,9," gives 2, "" gives 0.
        int nums = 0;
        for (int i = 0; i < selectSpotID.length(); i++) {
            if (selectSpotID.charAt(i) == ',') {
                nums++;
            }
        }
        return nums;
    }

    /**
     * 之前选中的看点；列表页交回的是 BespokeVo，转成看点保存
     */
    public void setResult(ArrayList<LinesDetailUploadEntity.ViewSpot> result) {
        // Always starts a new list, so earlier entries are dropped even when the argument is null.
        this.result = new ArrayList<>();
        if (result == null) {
            return;
        }
        // Walked as a raw list because at run time it may hold BespokeVo despite its declared
        // type; items of any other type are dropped.
        for (Object item : (ArrayList<?>) result) {
            if (item instanceof LinesDetailUploadEntity.ViewSpot) {
                this.result.add((LinesDetailUploadEntity.ViewSpot) item);
            } else if (item instanceof BespokeVo) {
                BespokeVo vo = (BespokeVo) item;
                try {
                    // Only spotid, name, image and geo are carried over; if building the JSON
                    // fails, the item is skipped.
                    JSONObject object = new JSONObject();
                    object.put("spotid", vo.getSpotid());
                    object.put("name", vo.getName());
                    object.put("image", vo.getImage());
                    object.put("geo", vo.getGeo());
                    this.result.add(new LinesDetailUploadEntity.ViewSpot(object));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 按选中顺序返回选中的看点
     */
    public ArrayList<LinesDetailUploadEntity.ViewSpot> getResult() {
        ArrayList<LinesDetailUploadEntity.ViewSpot> selected = new ArrayList<>();
        // Splitting "" yields one empty entry, as does a leading comma; both are skipped.
        for (String id : selectSpotID.split(",")) {
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            // The current list is searched first, then result. For "5,9," with 5 in the list and 9
            // only in result, the output is [5, 9]. Ids found in neither are dropped.
            LinesDetailUploadEntity.ViewSpot spot = find(data_Viewport, id);
            if (spot == null) {
                spot = find(result, id);
            }
            if (spot != null) {
                selected.add(spot);
            }
        }
        // result becomes exactly the picked spots, so unpicked ones are forgotten.
        result = selected;
        return selected;
    }

    private LinesDetailUploadEntity.ViewSpot find(ArrayList<LinesDetailUploadEntity.ViewSpot> list, String id) {
        for (LinesDetailUploadEntity.ViewSpot spot : list) {
            // A spot with a null id never matches, since equals is called on the searched id.
            if (id.equals(spot.getSpotid())) {
                return spot;
            }
        }
        return null;
    }

    private boolean isSelected(String id) {
        // A leading comma makes ",id," match whole ids only: in "12,35," id 2 is not found.
        return !TextUtils.isEmpty(id) && ("," + selectSpotID).contains("," + id + ",");
    }

    private void toggle(LinesDetailUploadEntity.ViewSpot spot) {
        String id = spot.getSpotid();
        // Spots without an id can't be picked.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (isSelected(id)) {
            // Removes one whole id: ",7,9," with id 7 becomes ",9,", and substring(1) gives "9,".
            // The spot stays in result until getResult rebuilds it.
            selectSpotID = ("," + selectSpotID).replace("," + id + ",", ",").substring(1);
        } else if (selectSpotNums + getSelect_nums() >= MAX_SELECT) {
            Toast.makeText(context, "最多选择" + MAX_SELECT + "个看点", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectSpotID = selectSpotID + id + ",";
            // Remembers the spot object so getResult can still find it after the list switches to
            // another category.
            if (find(result, id) == null) {
                result.add(spot);
            }
        }
        // Redraws rows so the select buttons show the new state.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (isViewSport) {
            return data_Viewport.size();
        } else if (isHotel) {
            return data_Hotel.size();
        }
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        if (isViewSport) {
            return data_Viewport.get(position);
        } else if (isHotel) {
            return data_Hotel.get(position);
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through ViewHolder, so every branch below sets the select button's
        // visibility and the row's listener again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yhm_normal_imagetext_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.imagetext_image);
            holder.name = (TextView) convertView.findViewById(R.id.imagetext_name);
            holder.desc = (TextView) convertView.findViewById(R.id.imagetext_desc);
            holder.select = (TextView) convertView.findViewById(R.id.imagetext_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String image;
        if (isViewSport) {
            final LinesDetailUploadEntity.ViewSpot spot = data_Viewport.get(position);
            image = spot.getImagae();
            holder.name.setText(spot.getName());
            holder.desc.setText(spot.getDesc());
            // Selected rows show "已选" in white on blue; others show "选择" in blue on transparent.
            boolean selected = isSelected(spot.getSpotid());
            holder.select.setVisibility(canCustom ? View.VISIBLE : View.GONE);
            holder.select.setText(selected ? "已选" : "选择");
            holder.select.setTextColor(selected ? Color.WHITE : Color.parseColor("#50BBDB"));
            holder.select.setBackgroundColor(selected ? Color.parseColor("#50BBDB") : Color.TRANSPARENT);
            // One listener serves both the button and the whole row; canCustom is checked again at
            // click time.
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canCustom) {
                        toggle(spot);
                    }
                }
            };
            holder.select.setOnClickListener(click);
            convertView.setOnClickListener(click);
        } else if (isHotel) {
            LinesDetailUploadEntity.Hotel hotel = data_Hotel.get(position);
            image = hotel.getImages();
            holder.name.setText(hotel.getHotel_name());
            holder.desc.setText(hotel.getHotel_addr());
            holder.select.setVisibility(View.GONE);
            // Clears the listener a recycled spot row may still carry.
            convertView.setOnClickListener(null);
        } else {
            LinesDetailUploadEntity.ImageText item = data.get(position);
            image = item.getImage();
            holder.name.setText(item.getName());
            holder.desc.setText(item.getDesc());
            holder.select.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
        }
        // The image is loaded for every row type, with default_img as the placeholder through the
        // app's display options.
        ImageLoader.getInstance().displayImage(image, holder.image, iDriveApplication.buildDisplayOption(R.drawable.default_img));
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView desc;
        TextView select;
    }
}
