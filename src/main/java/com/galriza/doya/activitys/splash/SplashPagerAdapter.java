/*
 * ViewPager adapter for the splash screen that holds its SplashActivity. Every PagerAdapter
 * callback, and the page click handler, passes this adapter and its arguments to OmasStub under a
 * fixed integer and returns the result.
 */
package com.galriza.doya.activitys.splash;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.omes.scorpion.OmasStub;

class SplashPagerAdapter extends PagerAdapter {
    /**
     * Package-private, so other classes in this package can read the owning activity.
     */
    final SplashActivity activity;
    private View itemView;

    SplashPagerAdapter(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return OmasStub.omasInt(43, new Object[]{this});
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return OmasStub.omasBoolean(45, new Object[]{this, view, object});
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        OmasStub.omasVoid(42, new Object[]{this, container, position, object});
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        OmasStub.omasVoid(47, new Object[]{this, container, position, object});
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return (Object) OmasStub.omasObject(44, new Object[]{this, container, position});
    }

    /**
     * Not a PagerAdapter callback but a plain public method, dispatched the same way.
     */
    public void onPageClick(View view) {
        OmasStub.omasVoid(46, new Object[]{this, view});
    }
}
