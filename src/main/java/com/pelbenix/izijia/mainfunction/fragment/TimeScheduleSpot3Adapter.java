/*
 * Binds campsite store rows for schedule building and marks the ones already added by name. Rows
 * arrive through setData and leave through clear. Added names come from setAddedData, setItemTitle
 * and the add button, and onBindViewHolder merges them into names before choosing the marker.
 * Tapping a row opens StoresInfoActivity, and tapping add turns the store into a BaseSpotBean of
 * type "3" for the OnSpotBean3Listener, which must be set before any add tap.
 */
package com.pelbenix.izijia.mainfunction.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.yd.activity.StoresInfoActivity;
import com.pelbenix.izijia.yd.entity.Stores;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TimeScheduleSpot3Adapter extends RecyclerView.Adapter<TimeScheduleSpot3Adapter.TimeScheduleSpotViewHolder> {

    private List<Stores.Data> beans = new ArrayList<>();
    /**
     * Filled with adapter positions by the add button and setAddeds; binding never reads it.
     */
    private List<Integer> addeds = new ArrayList<>();
    private List<String> itemTitle = new ArrayList<>();
    private TimeScheduleBean timeScheduleBean;
    private Context mContext;

    /**
     * Names of added stores. The marker depends on this list alone, unlike the photo adapter,
     * which also checks ids.
     */
    ArrayList<String> names = new ArrayList<>();

    public void setItemTitle(String itemTitle) {
        this.itemTitle.add(itemTitle);
    }

    public List<String> getItemTitle() {
        return itemTitle;
    }

    public List<Integer> getAddeds() {
        return addeds;
    }

    public void setAddeds(int added) {
        this.addeds.add(added);
    }

    /**
     * Appends without notifying; the caller must refresh the list.
     */
    public void setData(List<Stores.Data> data){
        this.beans.addAll(data);
    }

    public void clear(){
        beans.clear();
    }

    /**
     * Only titles are recorded, since stores are matched by supplier_name.
     */
    public void setAddedData(ArrayList<BaseSpotBean> addedDatas){
        for (int i = 0; i < addedDatas.size(); i++) {
            names.add(addedDatas.get(i).getTitle());
        }
    }

    public TimeScheduleSpot3Adapter(Context context,TimeScheduleBean timeScheduleBean){
        super();
        mContext = context;
        this.timeScheduleBean = timeScheduleBean;
    }

    @Override
    public TimeScheduleSpotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view=LayoutInflater.from(mContext).inflate(R.layout.timemade_camp_item,parent,false);
        return new TimeScheduleSpotViewHolder(view);
    }

    /**
     * Returns the live list, so changes made through it affect what is bound.
     */
    public List<Stores.Data> getBeans() {
        return beans;
    }

    @Override
    public void onBindViewHolder(final TimeScheduleSpotViewHolder holder, final int position) {

       final Stores.Data bean = beans.get(position);
        ImageLoader.getInstance().displayImage(bean.logo, holder.imageBackground, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        holder.spotName.setText(bean.supplier_name);
        holder.visitTime.setText(bean.address);
        // tag1 is always hidden; only the icon in tag2 shows the tag.
        holder.tag1.setVisibility(View.GONE);
        //1：推荐 2：热销 3：新品 4：特惠
        if(TextUtils.equals("1",bean.is_groom)){//推荐
            holder.tag2.setImageResource(R.drawable.icon_yd_recommend);
        }else if(TextUtils.equals("2",bean.is_groom)){
            holder.tag2.setImageResource(R.drawable.icon_yd_hot);
        }else if(TextUtils.equals("3",bean.is_groom)) {
            holder.tag2.setImageResource(R.drawable.icon_yd_new);
        }else if(TextUtils.equals("4",bean.is_groom)){
            holder.tag2.setImageResource(R.drawable.icon_yd_discount);
        }else if(TextUtils.equals("5",bean.is_groom)){
            holder.tag2.setImageResource(R.drawable.icon_yd_ice);
        }else{
            holder.tag2.setImageResource(R.drawable.icon_yd_empty);
        }
        holder.tag_price.setText("¥ "+bean.shop_price);

        holder.con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, StoresInfoActivity.class);
                // supplier_id is sent as a string by joining it to an empty string.
                intent.putExtra("id", "" + bean.supplier_id);
                intent.putExtra("title", bean.supplier_name);
                intent.putExtra("img", bean.logo);
                boolean flag = false;
                // The added flag checks itemTitle, so names given only through setAddedData are
                // not shown as added on the detail screen.
                if (itemTitle.contains(bean.supplier_name)) {
                    flag = true;
                }
                intent.putExtra("added", flag);
                intent.putExtra("showadd", true);
                mContext.startActivity(intent);

            }
        });
        // Deduplicating after each merge keeps names from growing with every bind; order does not
        // matter, since only contains is used.
        names.addAll(itemTitle);
        names = removeDuplicate(names);
        Log.e("camp", "onBindViewHolder: names " + names.toString());
       if(names.contains(bean.supplier_name)){
           holder.had_add.setVisibility(View.VISIBLE);
       }else{
            holder.had_add.setVisibility(View.GONE);
        }
        holder.addSpot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    BaseSpotBean spot = new BaseSpotBean();
                    spot.setId("" + bean.supplier_id);
                    spot.setDesc(bean.address);
                    spot.setImage(bean.logo);
                    // Lat and lng both get the same "y,x" pair, built from yzuobiao then xzuobiao.
                    spot.setLat(bean.yzuobiao + "," + bean.xzuobiao);
                    spot.setLng(bean.yzuobiao + "," + bean.xzuobiao);
                    spot.setTitle(bean.supplier_name);
                    spot.setUrl("http://biz.campsite.example/camp/supplier.php?suppId=" + bean.supplier_id);
                    spot.setType("3");
                    // The listener is not null-checked, so a tap before setSpotBeanListener
                    // throws.
                    onSpotBeanListener.OnSpot3Bean(spot, bean.supplier_name);
                    // Stores the position captured at bind time, not the store id.
                    addeds.add(position);
                    itemTitle.add(bean.supplier_name);
                    holder.had_add.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public int getItemCount() {
        return beans.size();
    }

    //去除ArrayList中的重复字符串
    public static ArrayList removeDuplicate(ArrayList arlList){
        HashSet h = new HashSet(arlList);
        arlList.clear();
        arlList.addAll(h);
        return arlList;
    }

    public interface  OnSpotBean3Listener{
        void OnSpot3Bean(BaseSpotBean bean, String title);
    }

    private OnSpotBean3Listener onSpotBeanListener;

    public OnSpotBean3Listener getOnSpotBeanListener() {
        return onSpotBeanListener;
    }

    public void setSpotBeanListener(OnSpotBean3Listener onSpotBeanListener) {
        this.onSpotBeanListener = onSpotBeanListener;
    }



    public  class TimeScheduleSpotViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageBackground;
        public ImageView addSpot;
        public TextView spotName;
        public  TextView visitTime;
        public TextView tag1;
        public ImageView tag2;
        public TextView tag_price;
        public TextView had_add;
        public View con;
        public TimeScheduleSpotViewHolder(View itemView) {
            super(itemView);
            imageBackground=(ImageView)itemView.findViewById(R.id.camp_bg);
            addSpot=(ImageView) itemView.findViewById(R.id.add_spot_id);
            spotName=(TextView)itemView.findViewById(R.id.camp_title);
            visitTime=(TextView)itemView.findViewById(R.id.camp_address);
            tag1 = (TextView) itemView.findViewById(R.id.tag_1);
            tag2 = (ImageView) itemView.findViewById(R.id.iv_type);
            tag_price = (TextView) itemView.findViewById(R.id.tag_price);
            had_add = (TextView) itemView.findViewById(R.id.had_add);
            con = itemView.findViewById(R.id.camp_rl);
        }
    }
}
