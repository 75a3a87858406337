/*
 * Binds sight search results into rows showing a name, a stay time in hours, a city, an image and
 * a five-star heat rating. A tap opens ViewSpotDetailActivity with the sight's id, stay time and
 * heat. Like the route adapter, it keeps the caller's list by reference, so clear() empties the
 * caller's list and new items show after a notify call. The nested holder looks up each row's
 * views once.
 */
package com.pelbenix.izijia.mainfunction.SearchLineSpot;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.activity.ViewSpotDetailActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.mainfunction.entity.SearchSpotEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SearchSpotAdapter extends RecyclerView.Adapter<SearchSpotAdapter.SearchSpotViewHolder>{

    private Context mContext;

    private ArrayList<SearchSpotEntity.SoptEntity> mList;

    public void setmList(ArrayList<SearchSpotEntity.SoptEntity> mList) {
        this.mList = mList;
    }

    public ArrayList<SearchSpotEntity.SoptEntity> getDataList() {
        return mList;
    }

    /**
     * Empties the shared list itself; the caller must still notify the adapter.
     */
    public void clear(){
        mList.clear();
    }

    public SearchSpotAdapter(Context mContext, ArrayList<SearchSpotEntity.SoptEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public SearchSpotAdapter.SearchSpotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.viewspot_item_layout, parent, false);
        return new SearchSpotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchSpotAdapter.SearchSpotViewHolder holder, int position) {
        // The item is final so that the click listener opens the item bound here.
        final SearchSpotEntity.SoptEntity item = mList.get(position);
        holder.tv_Title.setText(item.getFocusName());
        // The stay time is followed by the hours unit, so a stay time of 2 shows as "2小时".
        holder.tv_Ttime.setText(item.getStayTime()+"小时");
        holder.city.setText(item.getFocusCity());

        ImageLoader.getInstance().displayImage(mList.get(position).getImage(), holder.tvImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

        // A heat of n gives the first n stars the des_item_heat_start image and the rest
        // des_item_heat_ostart; for example, heat 3 sets stars 1 to 3 to the first image and stars
        // 4 and 5 to the second. Every case sets all five stars because rows are recycled and
        // images from an earlier item must be overwritten. A heat outside 0 to 5 matches no case,
        // so the stars keep whatever the previous binding gave them.
        switch (item.getHeat()){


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


        // The tap sends the sight's metadata id under the EXTRA_LID key defined on
        // LinesDetailImageTextActivity, and the stay time and heat under ViewSpotDetailActivity's
        // own keys.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ViewSpotDetailActivity.class);
                //	for the DetailActivity to parse out dataId
                intent.putExtra(LinesDetailImageTextActivity.EXTRA_LID,item.getMetadataid());
                intent.putExtra(ViewSpotDetailActivity.TIME, item.getStayTime());
                intent.putExtra(ViewSpotDetailActivity.HEAT, item.getHeat());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the views of one viewspot_item_layout row: ll is the row's clickable RelativeLayout,
     * and start1 to start5 are the five heat star images in order.
     */
    public class SearchSpotViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_Title,tv_Ttime;
        public ImageView tvImage,start1,start2,start3,start4,start5;
        public TextView city;
        private RelativeLayout ll;

        public SearchSpotViewHolder(View itemView) {
            super(itemView);
            tv_Title = (TextView) itemView.findViewById(R.id.viewspot_item_title);
            tvImage = (ImageView) itemView.findViewById(R.id.spot_item_image);
            ll = (RelativeLayout) itemView.findViewById(R.id.viewspot_item);
            tv_Ttime = (TextView) itemView.findViewById(R.id.spot_tour_time);
            start1 = (ImageView) itemView.findViewById(R.id.heat_start1);
            start2 = (ImageView) itemView.findViewById(R.id.heat_start2);
            start3 = (ImageView) itemView.findViewById(R.id.heat_start3);
            start4 = (ImageView) itemView.findViewById(R.id.heat_start4);
            start5 = (ImageView) itemView.findViewById(R.id.heat_start5);
            city = (TextView) itemView.findViewById(R.id.city);
        }

    }
}
