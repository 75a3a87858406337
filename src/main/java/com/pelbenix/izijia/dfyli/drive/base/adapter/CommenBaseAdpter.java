/*
 * RecyclerView adapter that inflates one row layout for every item and hands each bind to a
 * ViewHolderData callback. It does not read items itself: the callback gets the holder and
 * position and must fetch the item from getArraryDatas(). The row count is the list size, and the
 * click listener is attached during binding.
 */
package com.pelbenix.izijia.dfyli.drive.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenix.izijia.dfyli.drive.base.listener.OnItemClickListsner;

import java.util.ArrayList;

/**
 * 通用 RecyclerView 适配器：每行用构造时给出的布局，数据由 ViewHolderData 绑定，
 * 设置了 OnItemClickListsner 时整行可点击
 */
public class CommenBaseAdpter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context mContext;
    private final int mLayoutId;
    /**
     * The list is stored as given, not copied, so changes made to it later need a notify call.
     */
    private ArrayList<T> mArraryDatas = new ArrayList<>();
    private ViewHolderData mHolderData;
    private OnItemClickListsner mItemClickListsner;

    /**
     * Called for every bind; without a callback, rows stay as inflated.
     */
    public interface ViewHolderData {
        void bindVHTheData(BaseViewHolder holder, int position);
    }

    public CommenBaseAdpter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }

    /**
     * 设置数据并刷新；传入 null 时为空列表
     */
    public CommenBaseAdpter<T> setArraryDatas(ArrayList<T> datas) {
        // For example, passing null makes getItemCount() return 0.
        mArraryDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
        return this;
    }

    public ArrayList<T> getArraryDatas() {
        return mArraryDatas;
    }

    public CommenBaseAdpter<T> setHolderData(ViewHolderData holderData) {
        this.mHolderData = holderData;
        notifyDataSetChanged();
        return this;
    }

    public CommenBaseAdpter<T> setVHolderData(ViewHolderData holderData) {
        return setHolderData(holderData);
    }

    /**
     * Setting the listener does not refresh the list, and rows already bound get no click until
     * they are bound again, so set it before the data.
     */
    public CommenBaseAdpter<T> setItemClickListsner(OnItemClickListsner itemClickListsner) {
        this.mItemClickListsner = itemClickListsner;
        return this;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // A missing callback leaves the row unbound rather than throwing.
        if (mHolderData != null) {
            mHolderData.bindVHTheData(holder, position);
        }
        if (mItemClickListsner != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so rows moved after binding report their
                    // current place; NO_POSITION, as during a removal, is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        mItemClickListsner.setItemOnClickListener(v, pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mArraryDatas.size();
    }
}
