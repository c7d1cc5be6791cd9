package com.scwang.smart.refresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 2.x: marks the child view that SmartRefreshLayout shows below
 * the content while loading more.
 */
public interface RefreshFooter {
}
