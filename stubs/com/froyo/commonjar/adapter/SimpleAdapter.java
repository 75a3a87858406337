// Stand-in for froyo commonjar's SimpleAdapter: a list adapter that inflates a row layout, fills a holder's fields by reflection from the views whose ids share the field names, then calls doExtra, written from this project's callers.
package com.froyo.commonjar.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.froyo.commonjar.activity.BaseActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class SimpleAdapter<T> extends BaseAdapter {
    private static final String TAG = "SimpleAdapter";

    protected List<T> data;
    protected BaseActivity activity;
    /** The holder of the row being bound, set just before doExtra. */
    protected Object holder;
    private final int layoutId;
    private final Class<?> holderClass;
    private final Class<?> idClass;

    public SimpleAdapter(List<T> data, BaseActivity activity, int layoutId, Class<?> holderClass,
                         Class<?> idClass) {
        this.data = data == null ? new ArrayList<T>() : data;
        this.activity = activity;
        this.layoutId = layoutId;
        this.holderClass = holderClass;
        this.idClass = idClass;
    }

    /** Binds the extra parts of a row; holder is the row's holder. */
    public abstract void doExtra(View convertView, T item, int position);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        doExtra(convertView, data.get(position), position);
        return convertView;
    }

    private Object createHolder(View row) {
        Object h;
        try {
            Constructor<?> c = holderClass.getDeclaredConstructor();
            c.setAccessible(true);
            h = c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create holder " + holderClass.getName(), e);
        }
        for (Field f : holderClass.getDeclaredFields()) {
            if (!View.class.isAssignableFrom(f.getType())) {
                continue;
            }
            try {
                int id = idClass.getField(f.getName()).getInt(null);
                View v = row.findViewById(id);
                if (v != null && f.getType().isInstance(v)) {
                    f.setAccessible(true);
                    f.set(h, v);
                }
            } catch (NoSuchFieldException e) {
                Log.w(TAG, "no id named " + f.getName());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot fill " + f.getName(), e);
            }
        }
        return h;
    }

    public List<T> getDataSource() {
        return data;
    }

    public void addItems(List<T> items) {
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Replaces all rows with the given ones. */
    public void reload(List<T> items) {
        List<T> copy = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    public void removeByPos(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
        }
        notifyDataSetChanged();
    }

    public void removeAll() {
        data.clear();
        notifyDataSetChanged();
    }
}
