/*
 * Binds photo-spot rows for schedule building and tracks which spots count as added. Rows come in
 * through setData and are removed by clear. Added state is kept as ids in addeds and as titles in
 * itemTitle and names; setAddedData and the setters seed it, and the add button grows it. A row
 * shows its added marker only when both its title and its id are recorded. Tapping a row opens
 * InfoSceDetailActivity, and tapping add builds a BaseSpotBean for the OnSpotBean2Listener, which
 * must be set before any add tap.
 */
package com.pelbenix.izijia.mainfunction.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.InfoDetailActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.mainfunction.TimeMade.InfoSceDetailActivity;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.mainfunction.bean.TimeSpotSceneryBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TimeScheduleSpot2Adapter extends RecyclerView.Adapter<TimeScheduleSpot2Adapter.TimeScheduleSpotViewHolder2> {

    /**
     * Rows shown, in insertion order; only setData and clear change it.
     */
    private List<TimeSpotSceneryBean.Data> beans = new ArrayList<>();
    /**
     * Ids of spots treated as added; the marker and the detail flag both need the row's id to be
     * here.
     */
    private List<String> addeds = new ArrayList<>();
    private List<String> itemTitle = new ArrayList<>();
    private TimeScheduleBean timeScheduleBean;
    private Context mContext;

    /**
     * Titles from setAddedData, merged with itemTitle on each bind.
     */
    ArrayList<String> names = new ArrayList<>();
    public List<String> getAddeds() {
        return addeds;
    }

    public void setAddeds(String added) {
        this.addeds.add(added);
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle.add(itemTitle);
    }

    public List<String> getItemTitle() {
        return itemTitle;
    }

    /**
     * Appends rather than replaces. notifyDataSetChanged runs once per element of data, so an
     * empty list causes no refresh.
     */
    public void setData(List<TimeSpotSceneryBean.Data> data){

        this.beans.addAll(data);
        for (TimeSpotSceneryBean.Data item : data) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Records titles and ids of spots already in the schedule without refreshing, so rows already
     * drawn keep their marker until they are rebound.
     */
    public void setAddedData(ArrayList<BaseSpotBean> addedDatas){
        for (int i = 0; i < addedDatas.size(); i++) {
            names.add(addedDatas.get(i).getTitle());
        }
        for (int i = 0; i < addedDatas.size(); i++) {
            addeds.add(addedDatas.get(i).getId());
            L.m("TimeScheduleSpot2Adapter addedDatas.get(i) : "+addedDatas.get(i).toString());
        }
    }
    /**
     * Keeps the added ids and titles and does not notify; the caller must refresh the list.
     */
    public void clear() {
        beans.clear();
    }

    public TimeScheduleSpot2Adapter(Context context,TimeScheduleBean timeScheduleBean){
        super();
        mContext = context;
        this.timeScheduleBean = timeScheduleBean;
    }

    @Override
    public TimeScheduleSpotViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {

        View view=LayoutInflater.from(mContext).inflate(R.layout.scenery_item_layout,parent,false);
        return new TimeScheduleSpotViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(final TimeScheduleSpotViewHolder2 holder, final int position) {
         final TimeSpotSceneryBean.Data bean = beans.get(position);
        ImageLoader.getInstance().displayImage(bean.getImage(), holder.imageBackground, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        holder.spotName.setText(bean.getPic_desc());
        holder.visitTime.setText(bean.getPic_exif_address());
        Log.e("TimeMade", "onBindViewHolder: " +position );
        L.m("TimeScheduleSpot2Adapter : "+bean);

        holder.con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, InfoSceDetailActivity.class);
                intent.putExtra(InfoDetailActivity.EXTRA_DOCID, bean.getId());
                intent.putExtra("imageUrl", bean.getImage());
                intent.putExtra("geo", bean.getGeo());
                intent.putExtra("address", bean.getPic_exif_address());
                intent.putExtra("time", bean.getPic_exif_time());
                intent.putExtra("tilte", bean.getPic_desc());
                intent.putExtra(InfoDetailActivity.EXTRA_DETAIL_TYPE, "11");
                // The detail screen's flag checks itemTitle, not names, so titles given only
                // through setAddedData do not count here.
                boolean flag = false;
                if (itemTitle.contains(bean.getPic_desc()) &&
                        addeds.contains(bean.getId())) {
                    flag = true;
                }
                intent.putExtra("added", flag);
                intent.putExtra("ifshow", true);
                mContext.startActivity(intent);
            }
        });

        // Merging on every bind would make names grow without end; deduplicating right after keeps
        // one copy of each title. Order is lost, which does not matter since only contains is
        // used.
        names.addAll(itemTitle);
        names = removeDuplicate(names);
        if(names.contains(bean.getPic_desc())&&addeds.contains(bean.getId())){
            holder.had_add.setVisibility(View.VISIBLE);
        }else{
            holder.had_add.setVisibility(View.GONE);
        }
        holder.addSpot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    BaseSpotBean baseSpotBean = new BaseSpotBean();
                    baseSpotBean.setId(bean.getId());
                    baseSpotBean.setDesc(bean.getPic_exif_address());
                    baseSpotBean.setImage(bean.getImage());
                    // Lat and lng both receive the whole geo string.
                    baseSpotBean.setLat(bean.getGeo());
                    baseSpotBean.setLng(bean.getGeo());
                    baseSpotBean.setTitle(bean.getPic_desc());
                    baseSpotBean.setType("3");
                    baseSpotBean.setUrl(bean.getImage());
                    // The listener is not null-checked, so a tap before setSpotBeanListener
                    // throws.
                    onSpotBeanListener.OnSpot2Bean(baseSpotBean,bean.getPic_desc(),bean.getId());
                    addeds.add(bean.getId());
                    itemTitle.add(bean.getPic_desc());
                    // Marks the row at once; later binds reach the same result through addeds and
                    // the itemTitle merge.
                    holder.had_add.setVisibility(View.VISIBLE);
            }
        });
    }
    //去除ArrayList中的重复字符串
    public static ArrayList removeDuplicate(ArrayList arlList){
        HashSet h = new HashSet(arlList);
        arlList.clear();
        arlList.addAll(h);
        return arlList;
    }
    @Override
    public int getItemCount() {
        return beans.size();
    }

    public interface  OnSpotBean2Listener{
        void OnSpot2Bean(BaseSpotBean bean, String title, String id);
    }

    private OnSpotBean2Listener onSpotBeanListener;

    public OnSpotBean2Listener getOnSpotBeanListener() {
        return onSpotBeanListener;
    }

    public void setSpotBeanListener(OnSpotBean2Listener onSpotBeanListener) {
        this.onSpotBeanListener = onSpotBeanListener;
    }



    public  class TimeScheduleSpotViewHolder2 extends RecyclerView.ViewHolder{
        public ImageView imageBackground;
        public ImageView addSpot;
        public TextView spotName;
        public TextView visitTime;
        public TextView had_add;
        public View con;
        public TimeScheduleSpotViewHolder2(View itemView) {
            super(itemView);
            imageBackground=(ImageView)itemView.findViewById(R.id.spot_item_images);
            addSpot=(ImageView) itemView.findViewById(R.id.add_spot_ids);
            spotName=(TextView)itemView.findViewById(R.id.viewspot_item_titles);
            visitTime=(TextView)itemView.findViewById(R.id.viewspot_item_city);
            had_add = (TextView) itemView.findViewById(R.id.had_add);
            con = itemView.findViewById(R.id.con);
        }
    }
}
