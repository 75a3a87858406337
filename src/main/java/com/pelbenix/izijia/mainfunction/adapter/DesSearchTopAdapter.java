/*
 * Presents a fixed grid of 16 nearby-search categories, each a title with an icon, and hands the
 * tapped category's title to OnClickSearchEmsListener as the search keyword. titles and icons are
 * parallel lists filled together in init, so index i pairs the i-th title with the i-th drawable.
 * getItemCount follows titles alone.
 */
package com.pelbenix.izijia.mainfunction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbenix.izijia.R;

import java.util.ArrayList;
import java.util.List;

public class DesSearchTopAdapter extends RecyclerView.Adapter<DesSearchTopAdapter.DesSearchViewHolder>{
    private List<String> titles=new ArrayList<>();
    private List<Integer> icons=new ArrayList<>();
    private ArrayList<String> StartDescityList=new ArrayList<>();
    private ArrayList<String> spotStr=new ArrayList<>();
    private Context mContext;
    private OnClickSearchEmsListener onClickSearchEmsListener;
    public DesSearchTopAdapter(Context context){
        this.mContext=context;
        init();
    }

    public void setStartDescityList(ArrayList<String> startDescityList){
        this.StartDescityList=startDescityList;
    }

    @Override
    public DesSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_des_made_search_top_layout,parent,false);
        return new DesSearchViewHolder(view);
    }


    /**
     * Titles and icons are added in the same order. Changing one list without the other shifts
     * icons onto the wrong titles, or throws IndexOutOfBoundsException in onBindViewHolder if
     * icons ends up shorter.
     */
    private void init(){
        titles.add("加油站");
        titles.add("停车场");
        titles.add("修理厂");
        titles.add("服务区");
        titles.add("餐厅");
        titles.add("ATM");
        titles.add("酒店");
        titles.add("厕所");
        titles.add("火车站");
        titles.add("飞机场");
        titles.add("风景名胜");
        titles.add("博物馆");
        titles.add("便利店");
        titles.add("医院");
        titles.add("药店");
        titles.add("自行车租赁");
        icons.add(R.drawable.gas_station);
        icons.add(R.drawable.address_back_start);
        icons.add(R.drawable.repair_factory);
        icons.add(R.drawable.service_area);
        icons.add(R.drawable.restaurant);
        icons.add(R.drawable.atm);
        icons.add(R.drawable.hotel_detail);
        icons.add(R.drawable.toilet);
        icons.add(R.drawable.railway);
        icons.add(R.drawable.airport);
        icons.add(R.drawable.sight);
        icons.add(R.drawable.museum);
        icons.add(R.drawable.quickstop);
        icons.add(R.drawable.hospital);
        icons.add(R.drawable.drugstore);
        icons.add(R.drawable.cyclerent);
    }

    @Override
    public void onBindViewHolder(DesSearchViewHolder viewHolder, final int position) {
        viewHolder.title.setText(this.titles.get(position));
        // The drawable is set as the background of a TextView rather than as an image source.
        viewHolder.icon.setBackgroundResource(this.icons.get(position));
        // Only the icon listens for taps, so tapping the title text does nothing; with no listener
        // set, a tap is ignored.
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickSearchEmsListener != null) {
                    // Sends the title string itself; for example, position 0 sends the first title
                    // added in init.
                    onClickSearchEmsListener.OnClickSearchEms(DesSearchTopAdapter.this.titles.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public class DesSearchViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private TextView icon;
        public DesSearchViewHolder(View itemView) {
            super(itemView);
            title=(TextView)itemView.findViewById(R.id.title_id);
            icon=(TextView)itemView.findViewById(R.id.icon_id);
        }


    }

    public void setOnClickSearchEmsListener(OnClickSearchEmsListener onClickSearchEmsListener) {
        this.onClickSearchEmsListener = onClickSearchEmsListener;
    }
    public interface OnClickSearchEmsListener {
        public void OnClickSearchEms(String kw);
    }
}
