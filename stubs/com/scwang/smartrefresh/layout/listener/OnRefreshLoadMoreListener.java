// Small working replacement of SmartRefreshLayout (com.scwang.smartrefresh) for this app, written
// from its callers (TopicListFragment): one listener told of both refreshes and loads.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
