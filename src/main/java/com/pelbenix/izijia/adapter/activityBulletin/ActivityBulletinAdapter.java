/*
 * Binds a list of bulletin entries to a ListView, filling each row with an entry's creation time,
 * title and content, and reusing recycled rows through a holder stored in the view's tag.
 */
package com.pelbenix.izijia.adapter.activityBulletin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.activityBulletin.BullentinListDataEntity;

import java.util.ArrayList;

public class ActivityBulletinAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up after
     * notifyDataSetChanged.
     */
    ArrayList<BullentinListDataEntity> bullentinListDataEntities;
    Context context;

    public ActivityBulletinAdapter(ArrayList<BullentinListDataEntity> bullentinListDataEntities, Context context) {
        this.bullentinListDataEntities = bullentinListDataEntities;
        this.context = context;
    }

    @Override
    public int getCount() {
        return bullentinListDataEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return bullentinListDataEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView = null;
        // Inflates only when no recycled row is passed in; the holder saved as the tag spares
        // later findViewById calls.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_bulletin_list, null);
            holderView = new HolderView();
            holderView.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holderView.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holderView.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }

        // Rows are filled only when the list has entries.
        if (bullentinListDataEntities.size() > 0) {
            holderView.tv_time.setText(bullentinListDataEntities.get(i).getCreate_time());
            holderView.tv_title.setText(bullentinListDataEntities.get(i).getTitle());
            holderView.tv_content.setText(bullentinListDataEntities.get(i).getContent());
        }

        return view;
    }

    /**
     * Holds the three text fields, looked up once per inflated row.
     */
    class HolderView {
        TextView tv_title, tv_time, tv_content;
    }
}
