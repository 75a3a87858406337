/*
 * Shows a fixed list of eight hotel-category labels in a RecyclerView and tracks which labels
 * carry a check mark. The marks live in a position-keyed map. onBindViewHolder reads that map,
 * while taps, setTypeAll and hadSelect write it and then redraw. Taps, setTypeAll and cancelAll
 * report label text to OnHotelTypeSelectListener with no null check, so
 * setOnSpotTypeSelectListener must run before any of them. hadSelect only changes marks and
 * reports nothing.
 */
package com.pelbenix.izijia.mainfunction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DesHotelTypeAdapter extends RecyclerView.Adapter<DesHotelTypeAdapter.DesHotelTypeViewHolder>{
    private Context mContext;
    /**
     * Labels in display order; index i here matches key i in status.
     */
    private ArrayList<String> hotel = new ArrayList<>();
    /**
     * Maps a position to its checked flag; a missing key reads as unchecked both when drawing and
     * when handling a tap.
     */
    private HashMap<Integer,Boolean> status = new HashMap<>();
    private OnHotelTypeSelectListener onSpotTypeSelectListener;

    public DesHotelTypeAdapter(Context context) {
        this.mContext=context;
        init();
    }

    /**
     * Called once from the constructor; hadSelect's alias checks compare against these exact
     * strings, so renaming a label breaks its matching.
     */
    private void init(){
        hotel.add("五星级酒店");
        hotel.add("四星级酒店");
        hotel.add("三星级酒店");
        hotel.add("三星级以下");
        hotel.add("快捷酒店");
        hotel.add("客栈/青年旅舍");
        hotel.add("旅馆招待所");
        hotel.add("度假公寓");
    }

    /**
     * Clears every check mark yet reports every label as selected, so this state shows no marked
     * row while the listener holds all eight labels.
     */
    public void setTypeAll(){
        for (int i=0;i<hotel.size();i++){
            status.put(i, false);
        }
        for (int i=0;i<hotel.size();i++){
            onSpotTypeSelectListener.onHotelTypeSelect(hotel.get(i), true);
        }
        notifyDataSetChanged();
    }

    /**
     * Only tells the listener that every label is deselected; status and the drawn marks stay as
     * they were, and no redraw is requested.
     */
    public void cancelAll(){
        for (int i=0;i<hotel.size();i++){
            onSpotTypeSelectListener.onHotelTypeSelect(hotel.get(i), false);
        }
    }

    /**
     * Marks each label that matches one of the given names. Four labels accept a different
     * incoming name instead of their own text. Entries are only ever set to true, never cleared.
     * The matching runs only while fewer than 8 names are given; all 8 mean "no limit", which
     * leaves the labels unmarked as setTypeAll does.
     */
    public void hadSelect(ArrayList<String> types){
        if (types.size()<8){
            for (int i=0;i<hotel.size();i++){
                for (int j=0;j<types.size();j++){
                    // Example: types holding only "经济型连锁酒店" marks index 4 (快捷酒店) and nothing else;
                    // a name that matches no label marks nothing.
                    if (hotel.get(i).equals("快捷酒店")){
                        if ("经济型连锁酒店".equals(types.get(j))){
                            status.put(i,true);
                        }
                    }else if (hotel.get(i).equals("客栈/青年旅舍")){
                        if ("青年旅舍".equals(types.get(j))){
                            status.put(i,true);
                        }
                    }else if (hotel.get(i).equals("度假公寓")){
                        if ("公寓".equals(types.get(j))){
                            status.put(i,true);
                        }
                    }else if (hotel.get(i).equals("三星级以下")){
                        if ("宾馆酒店".equals(types.get(j))){
                            status.put(i,true);
                        }
                    }else if (hotel.get(i).equals(types.get(j))){
                        status.put(i,true);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the label list by reference without notifying; status stays keyed by position, so
     * existing marks apply to whatever label now sits at each index.
     */
    public void setData(ArrayList<String> hotel){
        this.hotel=hotel;
    }

    @Override
    public DesHotelTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_destination_made_hotel_type_layout,parent,false);
        return new DesHotelTypeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return hotel.size();
    }

    @Override
    public void onBindViewHolder(DesHotelTypeViewHolder holder, final int position) {
        // Null and false both hide the mark; INVISIBLE keeps the icon's space so the label does
        // not shift between states.
        if (status.get(position)!=null){
            if (status.get(position)){
                holder.check.setVisibility(View.VISIBLE);
            }else {
                holder.check.setVisibility(View.INVISIBLE);
            }
        }else {
            holder.check.setVisibility(View.INVISIBLE);
        }

        final String str=hotel.get(position);
        holder.type.setText(str);
        holder.hotelLyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A checked row unchecks and reports false; an unchecked or never-touched row
                // checks, calls onNoLimitDismiss first, and then reports true.
                if (status.get(position)!=null){
                    if (status.get(position)){
                        status.put(position,false);
                        onSpotTypeSelectListener.onHotelTypeSelect(str,false);
                    }else {
                        status.put(position,true);
                        onSpotTypeSelectListener.onNoLimitDismiss();
                        onSpotTypeSelectListener.onHotelTypeSelect(str,true);
                    }
                }else {
                    status.put(position,true);
                    onSpotTypeSelectListener.onNoLimitDismiss();
                    onSpotTypeSelectListener.onHotelTypeSelect(str,true);
                }
                // Redraws all rows so every check icon matches the updated map.
                notifyDataSetChanged();
            }
        });
    }



    public class DesHotelTypeViewHolder extends RecyclerView.ViewHolder{
        public TextView type;
        public LinearLayout hotelLyout;
        public ImageView check;
        public DesHotelTypeViewHolder(View itemView) {
            super(itemView);
            check= (ImageView) itemView.findViewById(R.id.select_hotel_type);
            type=(TextView)itemView.findViewById(R.id.hotel_type_text_id);
            hotelLyout= (LinearLayout) itemView.findViewById(R.id.hotel_type_layout);
        }
    }

    public interface OnHotelTypeSelectListener{
        public void onHotelTypeSelect(String type, boolean isSelect);
        public void onNoLimitDismiss();
    }
    public void setOnSpotTypeSelectListener(OnHotelTypeSelectListener onSpotTypeSelectListener){
        this.onSpotTypeSelectListener=onSpotTypeSelectListener;
    }
}
