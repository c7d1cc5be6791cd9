/*
 * FragmentPagerAdapter that remembers the fragment currently shown. When a page is destroyed, its
 * fragment is hidden rather than detached, and it is shown again when the page is re-instantiated.
 * Both use commitAllowingStateLoss, so the change can be lost if the state was already saved.
 */
package com.galriza.doya.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class CommonFragmentViewPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManger;
    private Fragment mCurrentFragment;

    public CommonFragmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
        this.mFragmentManger = fm;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object instanceof Fragment) {
            mCurrentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass adds or reattaches the fragment in its own pending transaction; show then
        // undoes any earlier hide.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragmentManger.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // super is not called, so the fragment stays attached and is only hidden.
        Fragment fragment = (Fragment) object;
        mFragmentManger.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
