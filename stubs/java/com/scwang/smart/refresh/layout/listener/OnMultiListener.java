package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

/**
 * Stand-in for SmartRefreshLayout 2.x: refresh and load-more, plus the footer moving in or out.
 */
public interface OnMultiListener extends OnRefreshLoadMoreListener {
    void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);
}
