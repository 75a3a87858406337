package com.pelbenix.izijia.mainfunction.dragUtils.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.pelbenix.izijia.mainfunction.dragUtils.common.Const;
import com.pelbenix.izijia.mainfunction.dragUtils.item.ItemData;
import com.pelbenix.izijia.mainfunction.dragUtils.item.ItemManager;
import com.pelbenix.izijia.mainfunction.dragUtils.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView adapter whose rows are made by ViewHolderManagers: one registered per item
 * class, or the item's own one when the item is an ItemManager. Head views come before the items
 * and foot views after them. Each row's view keeps its BaseViewHolder under Const.VIEW_HOLDER_TAG.
 */
public class BaseItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEAD = -1000000;
    private static final int TYPE_FOOT = -2000000;

    private final Map<Class<?>, ViewHolderManager> mManagers = new HashMap<Class<?>, ViewHolderManager>();
    private final Map<String, Integer> mTypes = new HashMap<String, Integer>();
    private final List<ViewHolderManager> mTypeManagers = new ArrayList<ViewHolderManager>();
    private List<Object> mDataItems = new ArrayList<Object>();
    private final List<View> mHeadViews = new ArrayList<View>();
    private final List<View> mFootViews = new ArrayList<View>();
    private OnItemLongClickListener mOnItemLongClickListener;
    private RecyclerView mRecyclerView;

    /**
     * Rows of items of class cls (or a subclass) are made by manager.
     */
    public void register(@NonNull Class<?> cls, @NonNull ViewHolderManager manager) {
        mManagers.put(cls, manager);
    }

    /**
     * Shows list itself: the adapter keeps the reference, so changes the caller makes to the
     * list, and moves the drag helper makes, are shared. Call notifyDataSetChanged after changing
     * it.
     */
    @SuppressWarnings("unchecked")
    public void setDataItems(@NonNull List<?> list) {
        mDataItems = (List<Object>) list;
        notifyDataSetChanged();
    }

    /**
     * Appends the items of list to the items shown; list itself is not kept.
     */
    public void addDataItems(@NonNull List<?> list) {
        mDataItems.addAll(list);
    }

    /**
     * Forgets the items, head views and foot views. A list given to setDataItems is left as it
     * is; the adapter starts a new empty one.
     */
    public void clearAllData() {
        mDataItems = new ArrayList<Object>();
        mHeadViews.clear();
        mFootViews.clear();
        if (mRecyclerView != null) {
            mRecyclerView.getRecycledViewPool().clear();
        }
    }

    /**
     * Adds a view shown before the items; a view already added is not added twice.
     */
    public void addHeadView(@NonNull View view) {
        if (!mHeadViews.contains(view)) {
            mHeadViews.add(view);
        }
    }

    /**
     * Adds a view shown after the items; a view already added is not added twice.
     */
    public void addFootView(@NonNull View view) {
        if (!mFootViews.contains(view)) {
            mFootViews.add(view);
        }
    }

    /**
     * Long presses on item rows (not head or foot views) go to listener.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        notifyDataSetChanged();
    }

    /**
     * The items shown (the list given to setDataItems, if any); the drag helper moves items in it.
     */
    public List<Object> getDataItems() {
        return mDataItems;
    }

    /**
     * Number of head views, i.e. the adapter position of the first item.
     */
    public int getHeadViewCount() {
        return mHeadViews.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    @Override
    public int getItemCount() {
        return mHeadViews.size() + mDataItems.size() + mFootViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int heads = mHeadViews.size();
        if (position < heads) {
            return TYPE_HEAD - position;
        }
        int index = position - heads;
        if (index >= mDataItems.size()) {
            return TYPE_FOOT - (index - mDataItems.size());
        }
        Object item = mDataItems.get(index);
        String typeName;
        ViewHolderManager manager;
        if (item instanceof ItemManager) {
            typeName = ((ItemManager) item).getItemTypeName();
            manager = ((ItemManager) item).getViewHolderManager();
        } else {
            typeName = item.getClass().getName();
            manager = findManager(item.getClass());
        }
        if (manager == null) {
            throw new IllegalStateException("no ViewHolderManager registered for " + item.getClass().getName());
        }
        Integer type = mTypes.get(typeName);
        if (type == null) {
            type = mTypeManagers.size();
            mTypes.put(typeName, type);
            mTypeManagers.add(manager);
        } else {
            mTypeManagers.set(type, manager);
        }
        return type;
    }

    private ViewHolderManager findManager(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            ViewHolderManager manager = mManagers.get(c);
            if (manager != null) {
                return manager;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType < 0) {
            // Head and foot views are put into a holder of their own each time they are bound,
            // so a view moved out of an old row still shows.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            BaseViewHolder holder = new BaseViewHolder(frame);
            frame.setTag(Const.VIEW_HOLDER_TAG, holder);
            return holder;
        }
        ViewHolderManager manager = mTypeManagers.get(viewType);
        BaseViewHolder holder = manager.onCreateViewHolder(parent);
        holder.viewHolderManager = manager;
        holder.itemView.setTag(Const.VIEW_HOLDER_TAG, holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int heads = mHeadViews.size();
        int index = position - heads;
        if (position < heads || index >= mDataItems.size()) {
            View view = position < heads ? mHeadViews.get(position) : mFootViews.get(index - mDataItems.size());
            FrameLayout frame = (FrameLayout) holder.itemView;
            if (view.getParent() != frame) {
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                }
                frame.removeAllViews();
                frame.addView(view);
            }
            holder.itemData = null;
            return;
        }
        Object item = mDataItems.get(index);
        holder.itemData = item;
        if (item instanceof ItemData) {
            holder.itemView.setVisibility(((ItemData) item).getVisibility());
        }
        holder.itemView.setOnLongClickListener(mOnItemLongClickListener);
        if (mOnItemLongClickListener == null) {
            holder.itemView.setLongClickable(false);
        }
        holder.viewHolderManager.onBindViewHolder(holder, item);
    }
}
