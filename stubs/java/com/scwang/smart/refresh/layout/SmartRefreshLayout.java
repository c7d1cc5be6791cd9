/*
 * Footer moves are instant jumps rather than animations, and the footer has no pulled-up drag
 * state. onFooterMoving only ever reports percent 1 or 0 with isDragging false, where the library
 * streams the footer's drag position.
 */
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 2.x: the Maven Central artifacts
 * (io.github.scwang90:refresh-layout-kernel 2.0.5, 2.0.6, 2.1.0) are compiled against the old
 * android.support.v4 libraries (the layout implements android.support.v4.view.NestedScrollingParent)
 * and can't run beside androidx. Pull-down-to-refresh is SwipeRefreshLayout's. The first child is
 * the content; a RefreshFooter child (a ClassicsFooter if the layout has none) waits below it. When
 * the content's nested-scrolling view (the last one to start a nested scroll) reaches its end, by a
 * drag or a fling, or is pulled on past it, the load-more listener is called and the footer is
 * scrolled into view until finishLoadMore().
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private com.scwang.smart.refresh.layout.listener.OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiListener mMultiListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private boolean mLoading;
    private View mFooter;
    private View mScrollTarget;
    private boolean mTargetAtEnd;

    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = () -> {
        boolean atEnd = mScrollTarget != null && !mScrollTarget.canScrollVertically(1);
        if (atEnd && !mTargetAtEnd) {
            loadMore();
        }
        mTargetAtEnd = atEnd;
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(() -> {
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshFooter) {
                mFooter = getChildAt(i);
            }
        }
        if (mFooter == null) {
            mFooter = new ClassicsFooter(getContext(), null);
            addView(mFooter, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(mFooter, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = getMeasuredHeight();
        mFooter.layout(0, height, mFooter.getMeasuredWidth(), height + mFooter.getMeasuredHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean canChildScrollUp() {
        return !mEnableRefresh || super.canChildScrollUp();
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        mScrollTarget = target;
        mTargetAtEnd = !target.canScrollVertically(1);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyUnconsumed > 0 || dyConsumed > 0 && !target.canScrollVertically(1)) {
            loadMore();
        }
    }

    private void loadMore() {
        if (mEnableLoadMore && !mNoMoreData && !mLoading && !isRefreshing() && mLoadMoreListener != null) {
            mLoading = true;
            moveFooter(mFooter.getMeasuredHeight());
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void moveFooter(int offset) {
        scrollTo(0, offset);
        if (mMultiListener != null) {
            int height = mFooter.getMeasuredHeight();
            mMultiListener.onFooterMoving((RefreshFooter) mFooter, false, offset > 0 ? 1f : 0f, offset, height, height);
        }
    }

    public void setOnRefreshListener(com.scwang.smart.refresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
    }

    public void setOnMultiListener(OnMultiListener listener) {
        mMultiListener = listener;
        setOnRefreshLoadMoreListener(listener);
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setNoMoreData(boolean noMoreData) {
        // This is only a flag. The library also switches the footer to its no-more-data text and
        // keeps it shown; here the footer stays hidden and its text unchanged.
        mNoMoreData = noMoreData;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishLoadMore() {
        if (mLoading) {
            mLoading = false;
            moveFooter(0);
        }
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        mNoMoreData = true;
    }
}
