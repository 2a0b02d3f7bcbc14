// Small working replacement of SmartRefreshLayout (com.scwang.smartrefresh) for this app, written
// from its callers: told when loading more starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
