package com.galriza.doya.views.ruomei.home;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The weekly collocation module of the home page: two outfits per row.
 */
public class HomeCollocationWeeksView extends HomeSingleGoodQualityView {

    public HomeCollocationWeeksView(Context context) {
        this(context, null);
    }

    public HomeCollocationWeeksView(Context context, AttributeSet attrs) {
        super(context, attrs, 2);
    }

    public void setCampiginName(String campaignName) {
        setCampignName(campaignName);
    }
}
