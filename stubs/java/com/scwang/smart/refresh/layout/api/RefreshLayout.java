package com.scwang.smart.refresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 2.x: the layout as the listeners receive it.
 */
public interface RefreshLayout {
}
