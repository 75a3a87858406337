/*
 * Lists candidate spots as cards, marks each whose name is already in the schedule, and lets the
 * user add a spot or open its detail screen. Rows come from setData, while setAddedData and
 * setItemTitle feed the names counted as already added. On every bind, the titles from itemTitle
 * are merged into names and duplicates are dropped; the "added" badge follows from that list.
 * Tapping add builds a BaseSpotBean for the listener set with setSpotBeanListener and records the
 * position and title. Tapping the card starts AroundSpotDetailActivity.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.mainfunction.TimeMade.AroundSpotDetailActivity;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.mainfunction.entity.SearchSpotEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/*时间安排中景点的*/
public class TimeScheduleSpotAdapter extends RecyclerView.Adapter<TimeScheduleSpotAdapter.TimeScheduleSpotViewHolder> {

    /**
     * Rows in display order; getItemCount reports this list's size.
     */
    private List<SearchSpotEntity.SoptEntity> beans = new ArrayList<>();
    private Context mContext;



    private TimeScheduleBean timeScheduleBean;
    /**
     * Titles added through setItemTitle or an add tap; merged into names on each bind, so such a
     * row shows the badge when it is next bound.
     */
    private List<String> itemTitle=new ArrayList<>();
    /**
     * Positions recorded by setAddeds and by add taps; a row tapped twice is recorded twice.
     */
    private List<Integer> addeds=new ArrayList<>();
    public List<Integer> getAddeds() {
        return addeds;
    }

    public void setAddeds(int pos) {
        this.addeds.add(pos);
    }
    private OnSpotBeanListener onSpotBeanListener;
    public OnSpotBeanListener getOnSpotBeanListener() {
        return onSpotBeanListener;
    }

    public void setItemTitle(String title) {
        this.itemTitle.add(title);

    }

    public ArrayList<String> getNames() {
        return names;
    }

    public List<String> getItemTitle() {
        return itemTitle;
    }

    /**
     * Appends the titles of the given spots to names; nothing is refreshed here, so rows already
     * on screen change only when next bound.
     */
    public void setAddedData(ArrayList<BaseSpotBean> spots) {


        for (int i=0;i<spots.size();i++){

            names.add(spots.get(i).getTitle());
        }




    }

    /**
     * Titles treated as already scheduled; removeDuplicate rewrites it in place on every bind, so
     * its order is not kept.
     */
    ArrayList<String> names=new ArrayList<>();

    public TimeScheduleSpotAdapter(Context mContext, TimeScheduleBean timeScheduleBean) {
        this.mContext = mContext;
        this.timeScheduleBean = timeScheduleBean;
    }

    /**
     * Appends rather than replaces; call clear first to swap the data, and notify the adapter
     * afterwards, since neither method does.
     */
    public void setData(List<SearchSpotEntity.SoptEntity> beans) {
        this.beans.addAll(beans);


    }

    public void clear() {
        this.beans.clear();
    }

    @Override
    public TimeScheduleSpotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the layout_ attributes on the item's root are applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_time_select_spot_layout, parent, false);
        return new TimeScheduleSpotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TimeScheduleSpotViewHolder holder, final int position) {
        final SearchSpotEntity.SoptEntity bean = beans.get(position);
        ImageLoader.getInstance().displayImage(bean.getImage(), holder.imageBackground, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        holder.spotName.setText(bean.getFocusName());
        holder.visitTime.setText(bean.getStayTime());

        // For example, names [A] and itemTitle [A, B] become [A, A, B], and then the set {A, B}.
        names.addAll(itemTitle);
        names=removeDuplicate(names);
       Log.e("TimeScheduleSpotAdapter", "onBindViewHolder: "+names.toString() );

        // Both branches set visibility because holders are recycled and may still show another
        // row's badge.
        if (names.contains(bean.getFocusName())){

            holder.had_add.setVisibility(View.VISIBLE);

        }else {
            holder.had_add.setVisibility(View.GONE);
        }

        holder.addSpot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the bean the listener receives: id and image from the entity, description
                // from its city, title from its focus name, and type fixed to "1".
                BaseSpotBean baseSpotBean = new BaseSpotBean();

                baseSpotBean.setId(bean.getMetadataid());
                baseSpotBean.setDesc(bean.getFocusCity());
                baseSpotBean.setImage(bean.getImage());
                baseSpotBean.setLat(bean.getPoint());
                baseSpotBean.setLng(bean.getPoint());
                baseSpotBean.setTitle(bean.getFocusName());
                baseSpotBean.setType("1");
                baseSpotBean.setUrl("http://www.travel-site.example/kd/201503/t20150325_" + bean.getMetadataid() + ".html");
                // The listener must be set through setSpotBeanListener before any add tap, or this
                // call throws a NullPointerException.
                onSpotBeanListener.OnSpotBean(baseSpotBean,bean.getFocusName());

                // The position comes from the bind that set this listener; the badge is shown at
                // once instead of waiting for a rebind.
                addeds.add(position);
                itemTitle.add(bean.getFocusName());

                holder.had_add.setVisibility(View.VISIBLE);


            }
        });
        holder.con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the spot id, stay time and heat.
                Intent intent = new Intent(mContext, AroundSpotDetailActivity.class);
                intent.putExtra(LinesDetailImageTextActivity.EXTRA_LID, bean.getMetadataid());
                intent.putExtra(AroundSpotDetailActivity.TIME, bean.getStayTime());
                intent.putExtra(AroundSpotDetailActivity.HEAT, bean.getHeat());

                // True if the title was in names at the last bind or has been tapped since.
                intent.putExtra("added",names.contains(bean.getFocusName()) || itemTitle.contains(bean.getFocusName()));

                mContext.startActivity(intent);
            }
        });

    }
    /**
     * Uses a raw list, changes it in place and returns the same object; the result follows HashSet
     * iteration order, not the input order.
     */
    public static  ArrayList removeDuplicate(ArrayList arlList)    {
        HashSet h = new HashSet(arlList);
        arlList.clear();
        arlList.addAll(h);
        return   arlList;
    }
    public void setSpotBeanListener(OnSpotBeanListener listener) {
        this.onSpotBeanListener = listener;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Finds the card's views once per inflated item so onBindViewHolder only fills them.
     */
    public class TimeScheduleSpotViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageBackground;
        public RatingBar ratingBar;
        public ImageView addSpot;
        private View con;

        public TextView spotName;
        public TextView visitTime;
        public TextView had_add;

        public TimeScheduleSpotViewHolder(View itemView) {
            super(itemView);
            imageBackground = (ImageView) itemView.findViewById(R.id.spot_item_image);
            ratingBar = (RatingBar) itemView.findViewById(R.id.custom_rating_bar_id);
            addSpot = (ImageView) itemView.findViewById(R.id.add_spot_id);
            spotName = (TextView) itemView.findViewById(R.id.viewspot_item_title);
            visitTime = (TextView) itemView.findViewById(R.id.spot_tour_time);
            had_add=(TextView)itemView.findViewById(R.id.had_add);
            // The whole card area; a tap here opens the detail screen.
            con = itemView.findViewById(R.id.viewspot_item);
        }
    }


    public interface OnSpotBeanListener {
        void OnSpotBean(BaseSpotBean baseSpotBean, String focus);
    }

}
