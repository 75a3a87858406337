/*
 * Lists city names for selection and reports taps to an optional OnItemClickListener. Each bound
 * row's TextView shows the region name and carries the region id as its tag, and that TextView is
 * handed to onClick so the listener can read both. setCity_lists replaces the held list reference,
 * so the caller must notify the adapter afterwards.
 */
package com.pelbenix.izijia.iCar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iCar.iCarBean.CountryCityBean;

import java.util.ArrayList;
import java.util.List;

public class cityAdapter extends RecyclerView.Adapter<cityAdapter.cityHolder> {
    private List<CountryCityBean.City_list> city_lists = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;


    public cityAdapter(Context context) {
        this.mContext = context;
    }

    public void setCity_lists(List<CountryCityBean.City_list> lists) {
        city_lists = lists;
    }

    @Override
    public void onBindViewHolder(final cityHolder holder, final int position) {
        CountryCityBean.City_list item = city_lists.get(position);
        holder.title.setText(item.getRegion_name());
        // The region id stored as the tag is how a click handler learns which city was chosen.
        holder.title.setTag(item.getRegion_id());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position, holder.title);
                }
            }
        });
        // A long click is consumed only when a listener is set. Without one it returns false and
        // the view's default handling goes on.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onLongClick(position);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 此方法中创建ViewHolder并缓存
     */
    @Override
    public cityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = View.inflate(mContext, R.layout.icar_city_chose_item_layout, null);
        return new cityHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list passed to setCity_lists would make this throw.
        return city_lists.size();
    }

    public class cityHolder extends RecyclerView.ViewHolder {
        private TextView title;

        public cityHolder(View item) {
            super(item);
            title = (TextView) item.findViewById(R.id.city_title);
        }
    }

    /**
     * Receives the bound position and, for clicks, the title TextView that holds the region id
     * tag.
     */
    public interface OnItemClickListener {
        void onClick(int position,View view);
        void onLongClick(int position);

    }
}
