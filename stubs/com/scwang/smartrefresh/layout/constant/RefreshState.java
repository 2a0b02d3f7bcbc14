// Small working replacement of SmartRefreshLayout (com.scwang.smartrefresh) for this app, written
// from its callers: the states a refresh layout is in.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /** Idle: neither refreshing nor loading more. */
    None,
    /** The refresh callback has run and finishRefresh() has not been called yet. */
    Refreshing,
    /** The load-more callback has run and finishLoadMore() has not been called yet. */
    Loading
}
