package com.pelbenix.izijia.mainfunction.dragUtils.listener;

/**
 * 描述: 加载更多
 */
public interface OnLoadMoreListener {
    /**
     * 加载下一页
     */
    void onLoadMore();
}
