/*
 * Splash-screen activity in which every method hands its work to OmasStub. Each call passes a
 * fixed integer and an Object array holding the activity and its arguments. It returns OmasStub's
 * result, cast to the declared type. The two static methods are package-private, so other classes
 * in this package can route through the same dispatch with an activity they hold.
 */
package com.galriza.doya.activitys.splash;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.galriza.commonview.ColorAnimationView;
import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.common.FullScreen;
import com.omes.scorpion.OmasStub;

import java.util.ArrayList;

@FullScreen
public class SplashActivity extends BaseActivity {

    int count = 0;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.colorAnimationView)
    ColorAnimationView mColorAnimationView;

    private ArrayList<Integer> mList;

    private static final int DEFAULT_INDEX = 0;

    // Accessors used by the callback and pager adapter classes
    static void runAction(SplashActivity activity) {
        OmasStub.omasVoid(18, new Object[]{activity});
    }

    /**
     * OmasStub's Object result is cast to a raw ArrayList, so a result of any other type throws
     * ClassCastException here.
     */
    static ArrayList getList(SplashActivity activity) {
        return (ArrayList) OmasStub.omasObject(19, new Object[]{activity});
    }

    @Override
    protected void create(Bundle bundle) {
        OmasStub.omasVoid(23, new Object[]{this, bundle});
    }

    @Override
    protected int getLayoutResId() {
        return OmasStub.omasInt(24, new Object[]{this});
    }

    private void initData() {
        OmasStub.omasVoid(20, new Object[]{this});
    }

    private void initViewPager() {
        OmasStub.omasVoid(21, new Object[]{this});
    }

    private void showProtocolDialog() {
        OmasStub.omasVoid(22, new Object[]{this});
    }
}
