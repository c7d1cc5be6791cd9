/*
 * Click listener that holds a SplashPagerAdapter; onClick passes the listener and the clicked view
 * to OmasStub under a fixed integer.
 */
package com.galriza.doya.activitys.splash;

import android.view.View;

import com.omes.scorpion.OmasStub;

public final class SplashPagerAdapterClickListener
        implements View.OnClickListener {
    public final SplashPagerAdapter adapter;

    public SplashPagerAdapterClickListener(SplashPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        OmasStub.omasVoid(26, new Object[]{this, view});
    }
}
