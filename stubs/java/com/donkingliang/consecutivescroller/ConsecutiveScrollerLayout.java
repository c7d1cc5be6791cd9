package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

/**
 * Stand-in for ConsecutiveScroller: a vertical scroll container. Its XML children are stacked in
 * one vertical LinearLayout that scrolls as a whole; a match_parent child fills what is left of
 * the viewport. Children are not pinned: a child counts as stuck once its top reaches the sticky
 * line (the top plus the sticky offset).
 */
public class ConsecutiveScrollerLayout extends NestedScrollView {
    private final LinearLayout mContent;
    private OnScrollChangeListener mListener;
    private int mStickyOffset;

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollChangeY);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        super.addView(mContent, -1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setFillViewport(true);
    }

    @Override
    public void addView(View child) {
        mContent.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        mContent.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        mContent.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        mContent.addView(child, index, params);
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        mListener = listener;
    }

    public void setStickyOffset(int offset) {
        mStickyOffset = offset;
    }

    public boolean theChildIsStick(View child) {
        return child.getTop() - getScrollY() <= mStickyOffset;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChange(this, t, oldt, t - oldt);
        }
    }
}
