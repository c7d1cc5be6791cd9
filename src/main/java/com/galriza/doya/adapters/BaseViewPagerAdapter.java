/*
 * Base ViewPager adapter that inflates one layout per page and lets subclasses fill it through
 * Operate. instantiateItem inflates the layout, passes it with the page's item and index to
 * Operate, then adds it to the pager. destroyItem removes it again, and since the page view is
 * itself the key object, isViewFromObject is an identity check. setPrimaryItem records the page on
 * screen for getCurrentItem. Of the page change callbacks, the scroll ones are left empty and
 * onPageSelected is left to subclasses.
 */
package com.galriza.doya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewPagerAdapter<T> extends PagerAdapter
        implements ViewPager.OnPageChangeListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private int mItemLayoutId;
    private List<T> mDatas;
    private View mItemView;

    private List<T> checkNotNull(List<T> datas) {
        if (datas == null) {
            return new ArrayList<T>();
        } else {
            return datas;
        }
    }

    public BaseViewPagerAdapter(Context mContext, int mItemLayoutId) {
        this(mContext, null, mItemLayoutId);
    }

    public BaseViewPagerAdapter(Context mContext, List<T> mDatas, int mItemLayoutId) {
        this.mDatas = checkNotNull(mDatas);
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mItemLayoutId = mItemLayoutId;
    }

    public void setDatas(List<T> datas) {
        mDatas = checkNotNull(datas);
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        mDatas.addAll(checkNotNull(datas));
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public List<T> getData() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Overrides the View-typed overload; PagerAdapter's ViewGroup overload forwards to it by
     * default, so the shown page is still recorded.
     */
    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        mItemView = (View) object;
    }

    public View getCurrentItem() {
        return mItemView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent, so the layout root's own layout params are dropped and the
        // pager gives it default ones when it is added.
        View view = mInflater.inflate(mItemLayoutId, null);
        Operate(view, mDatas.get(position), position);
        // The cast means this adapter only works inside a ViewPager; a page is added at child
        // index 0.
        ViewPager vp = (ViewPager) container;
        vp.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public abstract void Operate(View convertView, T db, int position);
}
