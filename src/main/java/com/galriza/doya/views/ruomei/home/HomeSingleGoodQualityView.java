package com.galriza.doya.views.ruomei.home;

import android.content.Context;
import android.util.AttributeSet;

import com.galriza.doya.views.ruomei.RMMagnetLayout2;

/**
 * The weekly single-goods module of the home page: three goods per row. Taps are logged under the
 * module's name.
 */
public class HomeSingleGoodQualityView extends RMMagnetLayout2 {

    public HomeSingleGoodQualityView(Context context) {
        this(context, null);
    }

    public HomeSingleGoodQualityView(Context context, AttributeSet attrs) {
        this(context, attrs, 3);
    }

    protected HomeSingleGoodQualityView(Context context, AttributeSet attrs, int columns) {
        super(context, attrs, columns);
    }

    public void setCampignName(String campaignName) {
        mEventLabel = campaignName;
    }
}
