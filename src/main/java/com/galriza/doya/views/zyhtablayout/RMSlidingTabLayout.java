package com.galriza.doya.views.zyhtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * The app's top tab strip: FlycoTabLayout's SlidingTabLayout, styled with its tl_* attributes.
 * Like its base it is built from XML only (it reads layout_height from the attributes).
 */
public class RMSlidingTabLayout extends SlidingTabLayout {

    public RMSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
