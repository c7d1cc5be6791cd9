/*
 * Shows a single fragment, supplied by the subclass through getFragment, inside the frame of a
 * shared layout. The fragment is added in initData, which the base activity calls after
 * setContentView, so the frame already exists. It is added only on first creation.
 */
package com.galriza.doya.architecture.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galriza.doya.R;

public abstract class BaseAddFragmentActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.layout_fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.frame_Layout, getFragment());
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void initView() {

    }

    protected abstract Fragment getFragment();

}
