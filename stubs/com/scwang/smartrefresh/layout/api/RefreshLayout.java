// Stand-in for SmartRefreshLayout 1.0's RefreshLayout: the layout handed to refresh and load-more listeners, written from this project's callers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    RefreshLayout setEnableLoadmore(boolean enable);
}
