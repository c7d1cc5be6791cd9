package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for ConsecutiveScroller: its ViewPager, here a plain ViewPager.
 */
public class ConsecutiveViewPager extends ViewPager {

    public ConsecutiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
