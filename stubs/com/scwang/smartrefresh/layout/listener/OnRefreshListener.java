// Small working replacement of SmartRefreshLayout (com.scwang.smartrefresh) for this app, written
// from its callers: told when a refresh starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
