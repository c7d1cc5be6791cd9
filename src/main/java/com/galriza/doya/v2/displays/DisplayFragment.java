/*
 * Hosts the category pages. On data setup it asks the presenter for categories; when they arrive
 * it builds one content page per category in a ViewPager, titles the tab strip with the names and
 * shows the first category's cover in the top image. One pull-to-refresh layout wraps everything:
 * refresh refetches categories while none are held, otherwise it goes to the current page, and
 * load-more always goes to the current page. Selecting a tab swaps the top image to that
 * category's cover.
 */
package com.galriza.doya.v2.displays;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.galriza.doya.R;
import com.galriza.doya.architecture.base.BaseFragment;
import com.galriza.doya.architecture.base.BaseMvpFragment;
import com.galriza.doya.beans.beanv2.CollocCate;
import com.galriza.doya.v2.adapters.display.DisplayPageAdapter;
import com.galriza.doya.v2.displays.content.DisplayConFragment;
import com.galriza.doya.views.zyhtablayout.RMSlidingTabLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.teltator.imageserver.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 陈列区
 */
public class DisplayFragment extends BaseMvpFragment<DisplayPresenter> implements DisplayContract.DisplayView,SimpleImmersionOwner {


    private DisplayPageAdapter mDisplayPageAdapter;
    @BindView(R.id.sdv_top)
    SimpleDraweeView sdvTop;
    @BindView(R.id.rmslidingtablyt)
    RMSlidingTabLayout mRmSlidTablyt;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.statusbar)
    View statusview;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Categories from the last non-empty fetch, indexed like the tabs and pages. While this list
     * is empty, a pull-to-refresh refetches categories instead of refreshing a page.
     */
    private List<CollocCate> mtopBanners;

    /**
     * Receives the visibility and lifecycle callbacks overridden below, with this fragment as its
     * immersion owner.
     */
    private SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);
    /**
     * Page fragments in tab order. The adapter looks pages up here by position, so the list must
     * be filled before the adapter is set.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected DisplayPresenter createPresenter() {
        return new DisplayPresenter(this,new DisplayModelIml());
    }

    @Override
    public void initView(View view) {

        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                if (mtopBanners == null || mtopBanners.size() == 0){//还没获取数据
                    mPresenter.fetchCollocCates();
                }else{
                    // The cast assumes every page is a BaseFragment. The current page refreshes
                    // itself and finishes the shared layout when its own request ends.
                    if(mDisplayPageAdapter != null && mViewPager != null){
                        ((BaseFragment)mDisplayPageAdapter.getItem(mViewPager.getCurrentItem())).onPullDwonRefresh(mRefreshLayout);
                    }
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more only reaches the current page, and does nothing before the adapter
                // exists.
                if(mDisplayPageAdapter != null && mViewPager != null){
                    ((BaseFragment)mDisplayPageAdapter.getItem(mViewPager.getCurrentItem())).onPullUploadMore(mRefreshLayout);
                }
            }
        });

        mRmSlidTablyt.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The bounds check skips positions beyond the held categories. An empty cover
                // leaves the previous image in place.
                if (mtopBanners != null && position < mtopBanners.size()) {
                    String cover = mtopBanners.get(position).cover;
                    if (!TextUtils.isEmpty(cover)) {
                        ImageManager.instance().disPlayImage(getContext(), sdvTop, cover,R.drawable.shape_black_bg);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts empty so that a refresh pulled before the response arrives triggers a category
        // fetch, not a page refresh.
        mtopBanners = new ArrayList<>();
        mPresenter.fetchCollocCates();
    }

    @Override
    public void onFetchedDatas(List<CollocCate> datas) {
        // An empty response keeps the current pages, tabs and categories untouched.
        if (datas.size() > 0){
            // Clearing first keeps page positions aligned with the new list when categories are
            // fetched again.
            mFragments.clear();
            // Pages are built whatever the first cover; an empty one only leaves the top image
            // as it was.
            mtopBanners = datas;
            String cover = datas.get(0).cover;
            if (!TextUtils.isEmpty(cover)){
                ImageManager.instance().disPlayImage(getContext(),sdvTop,cover,R.drawable.shape_black_bg);
            }
            ArrayList<String> titles = new ArrayList<>();
            // Titles and pages are added in the same loop, so tab i, page i and category i always
            // match.
            for(CollocCate cate : datas){
                titles.add(cate.name);
                mFragments.add(DisplayConFragment.instance(cate));
            }
            mDisplayPageAdapter =  new DisplayPageAdapter(getChildFragmentManager(),titles);
            // The adapter resolves each page through this callback, which reads mFragments at the
            // time of the call.
            mDisplayPageAdapter.setFgListener(position -> mFragments.get(position));
            mViewPager.setAdapter(mDisplayPageAdapter);
            mRmSlidTablyt.setViewPager(mViewPager);
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_display;
    }

    /**
     * Lets child pages reach the shared refresh layout, so they can finish refresh or load-more
     * and set the no-more-data state.
     */
    public SmartRefreshLayout getRefreshlayout(){
        return mRefreshLayout;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mSimpleImmersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSimpleImmersionProxy.onDestroy();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        //状态栏透明和间距处理
        ImmersionBar.with(this).statusBarView(statusview).statusBarAlpha(0.01f).init();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
    }
}
