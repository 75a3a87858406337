/*
 * Shows the left-hand column of regions and highlights one of them: the row whose position equals
 * chageColor is blue and every other row is grey. The caller picks that row with setChageColor and
 * must rebind the list to see the change. Click handlers are attached during binding and only when
 * a listener is already set, so rows bound before setOnItemClickListener get none until they are
 * rebound.
 */
package com.pelbenix.izijia.iCar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iCar.iCarBean.CountryCityBean;

import java.util.ArrayList;
import java.util.List;

public class cityLeftAdapter extends RecyclerView.Adapter<cityLeftAdapter.cityLefHolder> {
    private List<CountryCityBean.Data> datalist = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Position of the highlighted row. The default 0 highlights the first region; setChageColor(2)
     * followed by a refresh turns the third row blue and the first grey.
     */
    private int chageColor = 0;

    public void setChageColor(int chageColor) {
        this.chageColor = chageColor;
    }

    public cityLeftAdapter(Context context) {
        this.mContext = context;

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;


    }

    public void setDatalist(List<CountryCityBean.Data> datalist) {
        this.datalist = datalist;
    }

    @Override
    public void onBindViewHolder(final cityLefHolder holder, final int position) {
        CountryCityBean.Data item = datalist.get(position);
        // Colors are set in both branches because recycled holders would keep a previous row's
        // color.
        if (chageColor == position) {
            holder.tag.setTextColor(mContext.getResources().getColor(R.color.bottom_bar_blue));
        } else {
            holder.tag.setTextColor(mContext.getResources().getColor(R.color.video_tag_grey));
        }
        holder.tag.setText(item.getRegion_name());
        holder.tag.setTag(item.getRegion_id());
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The LinearLayout is passed here, not the TextView that carries the region id
                    // tag.
                    mOnItemClickListener.onClick(position, holder.ll);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onLongClick(position);
                    // Returning false leaves the long click unconsumed, unlike cityAdapter, which
                    // returns true when a listener exists.
                    return false;
                }
            });
        }
    }

    /**
     * 此方法中创建ViewHolder并缓存
     */
    @Override
    public cityLefHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = View.inflate(mContext, R.layout.leftlistview_item, null);
        return new cityLefHolder(view);
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    class cityLefHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll;
        private TextView tag;

        public cityLefHolder(View item) {
            super(item);
            tag = (TextView) item.findViewById(R.id.leftTitleTextView);
            ll = (LinearLayout) item.findViewById(R.id.leftTitlell);

        }
    }

    public interface OnItemClickListener {
        void onClick(int position,View view);

        void onLongClick(int position);

    }
}
