/*
 * Shows trip-type chips built from MapLookSpotEntity.Data items. Position 0 acts as an "all" chip
 * and the other positions are single types. Selection lives in a position-keyed map that
 * onBindViewHolder reads; taps, setTypeAll and hadSelect write it and call notifyDataSetChanged to
 * redraw. Taps and setTypeAll report each change to OnSpotTypeSelectListener by trip name with no
 * null check, so the listener must be set first. Choosing "all" clears single picks, and picking a
 * single type while "all" is on first retracts everything.
 */
package com.pelbenix.izijia.mainfunction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.MapLookSpotEntity;
import com.pelbenix.izijia.ioc.L;

import java.util.ArrayList;
import java.util.HashMap;

public class DesPlayTypeAdapter extends RecyclerView.Adapter<DesPlayTypeAdapter.DesPlayTypeViewHolder>{
    private Context mContext;
    private OnSpotTypeSelectListener onSpotTypeSelectListener;
    /**
     * Stored by reference from setTypes; clear() empties this same object, so the caller's list is
     * emptied too.
     */
    private ArrayList<MapLookSpotEntity.Data> types = new ArrayList<>();
    /**
     * Maps a position to its selected flag; key 0 is the "all" chip, and an absent key counts as
     * unselected.
     */
    private HashMap<Integer,Boolean> status = new HashMap<>();

    public DesPlayTypeAdapter(Context context){
        this.mContext=context;
    }

    public void setTypes(ArrayList<MapLookSpotEntity.Data> types){
        this.types=types;
        notifyDataSetChanged();
    }

    public void clear(){
        types.clear();
        notifyDataSetChanged();
    }

    /**
     * Marks only chip 0 but reports every type as selected, including the name of chip 0 itself.
     */
    public void setTypeAll(){
        status.put(0,true);
        for (int i=0;i<types.size();i++){
            onSpotTypeSelectListener.onSpotTypeSelect(types.get(i).getTripName(), true);
        }
        notifyDataSetChanged();
    }

    public void hadSelect(ArrayList<String> name){
        // A list of exactly 7 names marks only chip 0. Any other size marks each chip whose trip
        // name equals one of the names. Neither branch ever clears an existing mark.
        if (name.size()==7){
            status.put(0,true);
        }else {
            for (int i=0;i<types.size();i++){
                for (int j=0;j<name.size();j++){
                    if (types.get(i).getTripName().equals(name.get(j))){
                        status.put(i,true);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public DesPlayTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_des_made_place_type_layout,parent,false);
        return new DesPlayTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DesPlayTypeViewHolder holder, final int position) {
        // Both texts get the name; status decides whether the selected layout or the plain text is
        // the one visible.
        holder.selectText.setText(types.get(position).getTripName());
        holder.normalText.setText(types.get(position).getTripName());
        if (status.get(position)!=null){
            if (status.get(position)){
                holder.selectLayout.setVisibility(View.VISIBLE);
                holder.normalText.setVisibility(View.INVISIBLE);
            }else {
                holder.selectLayout.setVisibility(View.INVISIBLE);
                holder.normalText.setVisibility(View.VISIBLE);
            }
        }else {
            holder.selectLayout.setVisibility(View.INVISIBLE);
            holder.normalText.setVisibility(View.VISIBLE);
        }
        holder.placeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping chip 0 toggles it. Turning it off reports every type as false. Turning
                // it on reports every type as true and unmarks the single chips, so only "all" is
                // shown.
                if (position==0){
                    if (status.get(position)!=null){
                        if (status.get(position)){
                            status.put(0,false);
                            for (int i=0;i<types.size();i++){
                                onSpotTypeSelectListener.onSpotTypeSelect(types.get(i).getTripName(), false);
                            }
                        }else {
                            status.put(0,true);
                            for (int i=0;i<types.size();i++){
                                onSpotTypeSelectListener.onSpotTypeSelect(types.get(i).getTripName(), true);
                            }
                            for (int i=1;i<types.size();i++){
                                status.put(i,false);
                            }
                        }
                    }else {
                        status.put(0,true);
                        for (int i=0;i<types.size();i++){
                            onSpotTypeSelectListener.onSpotTypeSelect(types.get(i).getTripName(), true);
                        }
                    }
                }else {
                    // With "all" on, a tap on a single chip first reports every type as false and
                    // clears all marks. The toggle below then sees this chip as unselected and
                    // turns it on. Example: with "all" on, tapping chip 3 sends false for every
                    // type, then true for chip 3, leaving chip 3 as the only mark.
                    if (status.get(0)!=null && status.get(0)){
                        L.m("status.get(0) : ");
                        for (int i=0;i<types.size();i++){
                            onSpotTypeSelectListener.onSpotTypeSelect(types.get(i).getTripName(), false);
                        }
                        for (int i=1;i<types.size();i++){
                            status.put(i,false);
                        }
                        status.put(0,false);
                    }

                    if (status.get(position)!=null){
                        if (status.get(position)){
                            status.put(position,false);
                            status.put(0,false);
                            onSpotTypeSelectListener.onSpotTypeSelect(types.get(position).getTripName(), false);
                        }else {
                            status.put(position,true);
                            onSpotTypeSelectListener.onSpotTypeSelect(types.get(position).getTripName(), true);
                        }
                    }else {
                        status.put(position,true);
                        onSpotTypeSelectListener.onSpotTypeSelect(types.get(position).getTripName(), true);
                    }

                }
                // One redraw covers every status write made during this tap, including rows other
                // than the tapped one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public class DesPlayTypeViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout selectLayout;
        private RelativeLayout placeLayout;
        private TextView normalText;
        private TextView selectText;
        public DesPlayTypeViewHolder(View itemView) {
            super(itemView);
            normalText=(TextView)itemView.findViewById(R.id.normal_des_made_place_item_text);
            selectText=(TextView)itemView.findViewById(R.id.select_des_made_place_item_text);
            placeLayout=(RelativeLayout)itemView.findViewById(R.id.place_type_layout);
            selectLayout=(RelativeLayout)itemView.findViewById(R.id.select_des_made_place_layout);
        }
    }

    public interface OnSpotTypeSelectListener{
        public void onSpotTypeSelect(String type, boolean isSelect);
    }

    public void setOnSpotTypeSelectListener(OnSpotTypeSelectListener onSpotTypeSelectListener){
        this.onSpotTypeSelectListener=onSpotTypeSelectListener;
    }
}
