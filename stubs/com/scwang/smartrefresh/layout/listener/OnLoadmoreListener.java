// Stand-in for SmartRefreshLayout 1.0's OnLoadmoreListener: called when a pull-up or end-of-list load starts, written from this project's callers.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
