package com.scwang.smart.refresh.layout.listener;

/**
 * Stand-in for SmartRefreshLayout 2.x: both refresh and load-more in one listener.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
