/*
 * Base RecyclerView adapter that keeps its rows in mList and leaves view creation and binding to
 * subclasses. Each mutator edits mList and then calls notifyDataSetChanged, except clear, which
 * only empties the list. getItemCount and getItem read the same list, so item positions are list
 * indices and item ids equal those positions.
 */
package com.pelbenix.izijia.microdrive.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListBaseAdapter<OE> extends RecyclerView.Adapter{

    /**
     * Created from the first context passed in and reused after that.
     */
    private LayoutInflater mInflater;

    protected LayoutInflater getLayoutInflater(Context context) {
        if (mInflater == null)
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return mInflater;
    }

    protected ArrayList<OE> mList = new ArrayList<OE>();

    /**
     * 清除列表所有信息
     */
    public void clearAll() {
        mList.clear();
        notifyDataSetChanged();
    }
    /**
     * 清除列表信息，不刷新界面
     */
    public void clear(){
        // No refresh here, so clear followed by addData refreshes the view once, after the new
        // rows are in.
        mList.clear();
    }

    /**
     * 向列表中添加多条信息
     *
     * @param list
     */
    @SuppressWarnings("unchecked")
    public void addAllItem(ArrayList<OE> list) {
        if (mList != null)
            mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 向列表中添加多条信息
     *
     * @param list
     */
    @SuppressWarnings("unchecked")
    public void addData(List<OE> list) {
        if (mList != null)
            mList.addAll(list);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addItem(OE item) {
        if (mList != null)
            mList.add(item);
        notifyDataSetChanged();
    }

    /**
     * 用新的信息替换列表中所有信息
     *
     * @param items
     */
    public void replaceAll(Collection<OE> items) {
        // A null argument leaves the list empty and still refreshes.
        mList.clear();
        if (items != null) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void updateData() {
    }

    /**
     * 获取所有的数据
     *
     * @return
     */
    public ArrayList<OE> getAllData() {
        // Returns the live list, so changes made through it skip notifyDataSetChanged.
        return mList;
    }

    /**
     * 获取位于 position 处的条目
     *
     * @param position
     * @return
     */
    public OE getItem(int position) {
        // With three items, position 2 returns the third item and position 3 returns null.
        return mList.size() > position ? mList.get(position) : null;
    }

    /**
     * 获取相应位置的Id
     *
     * @param position
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取列表尺寸
     */
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
}
