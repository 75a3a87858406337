// Stand-in for BaseRecyclerViewAdapterHelper's BaseMultiItemQuickAdapter: picks each row's layout from the item's getItemType(), written from this project's callers.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray mLayouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item == null ? 0 : item.getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // An unregistered type falls back to mLayoutResId here (0 from the List constructor),
        // while the library has no fallback layout.
        int layoutResId = mLayouts.get(viewType, mLayoutResId);
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }
}
