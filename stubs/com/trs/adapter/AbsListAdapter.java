// Stand-in for the TRS app framework's AbsListAdapter: a BaseAdapter of ListItem rows bound by the subclass, written from this project's callers.
package com.trs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.trs.types.ListItem;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<ListItem> mItems = new ArrayList<ListItem>();

    public AbsListAdapter(Context context) {
        mContext = context;
    }

    /** Layout inflated for each new row. */
    public abstract int getViewID();

    /** Binds row position into view (the recycled or freshly inflated row). */
    public abstract void updateView(View view, int position, View convertView, ViewGroup parent);

    /** Appends; the caller calls notifyDataSetChanged. */
    public void addAll(List<ListItem> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    /** Empties; the caller calls notifyDataSetChanged. */
    public void clear() {
        mItems.clear();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ListItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(getViewID(), parent, false);
        updateView(view, position, convertView, parent);
        return view;
    }
}
