/*
 * Base activity that hosts one fragment in the shared frame layout. Subclasses supply the fragment
 * through getAddFragment and may hook initDataAfter, which runs before the fragment is added. The
 * fragment is added only when there is no saved state.
 */
package com.galriza.doya.activitys.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galriza.doya.R;

public abstract  class BaseAddFragmentActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.layout_fragment;
    }

    @Override
     protected void create(Bundle savedInstanceState) {
        // The initDataAfter hook runs before getAddFragment, so a subclass can set up fields the
        // new fragment relies on.
        initData();
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null)
            addFragment();
    }

    protected void initDataAfter() {

    }

    private void initData() {
        initDataAfter();
    }

    protected abstract Fragment getAddFragment();

    private void addFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft=manager.beginTransaction();
        ft.add(R.id.frame_Layout ,getAddFragment());
        // Allowing state loss lets the commit go through even if the activity state has already
        // been saved.
        ft.commitAllowingStateLoss();
    }
}
