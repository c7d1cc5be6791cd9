/*
 * Base for fragment ViewPager adapters in which the title list sets both the page count and each
 * page title, while subclasses supply the fragments through getItem. Pages are shown when
 * instantiated and only hidden when destroyed, and the fragment the pager last made primary is
 * kept for subclasses to read.
 */
package com.galriza.doya.v2.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseComFrgVpAdapter extends FragmentPagerAdapter {

    protected FragmentManager mFragmentManager ;
    protected List<String> mPageTitles;
    protected Fragment mCurrentFragment;


    public BaseComFrgVpAdapter(FragmentManager fm) {
        super(fm);
        this.mFragmentManager = fm;
        mPageTitles = new ArrayList<>();
    }

    public BaseComFrgVpAdapter(FragmentManager fm, List<String> pageTitles) {
        super(fm);
        this.mFragmentManager = fm;
        // A null list becomes a new empty one, but a non-null list is kept as is, so later
        // setDatas calls append into the caller's list.
        mPageTitles = pageTitles == null ? new ArrayList<>() : pageTitles;
    }

    /**
     * Appends rather than replaces, so duplicates stay and the page count grows by the added size:
     * 2 titles plus 3 more gives 5 pages.
     */
    protected void setDatas(List<String> mIds) {
        if (mIds == null) return;
        mPageTitles.addAll(mIds);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPageTitles.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof Fragment) {
            mCurrentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        final Fragment fragment = (Fragment) object;
        // super.destroyItem is not called, so the fragment stays attached and hidden, and the show
        // in instantiateItem makes it visible again.
        mFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }


    @NonNull
    @Override
    public CharSequence getPageTitle(int position) {
        return mPageTitles.get(position);
    }



    public interface FragmentAdapterListener {
        Fragment onGetItem(int position);
    }
}
