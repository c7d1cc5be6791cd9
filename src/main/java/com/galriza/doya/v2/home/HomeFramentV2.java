/*
 * Drives the v2 home screen: a sliding tab strip over a view pager, inside a pull-to-refresh,
 * scroll-linked layout, with a search bar whose hint is a random hot word. initData asks
 * HomeV2Presenter for the navigation list and the hot words, and the presenter answers through
 * setNavgations, setHotwords or onError. setNavgations builds one child fragment per tab. From
 * then on, pull-down, load-more and footer-drag events go to whichever page the pager shows. The
 * status view is inflated only on a first-load error, and once tabs exist isInited makes later
 * errors be ignored.
 */
package com.galriza.doya.v2.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.donkingliang.consecutivescroller.ConsecutiveViewPager;
import com.galriza.doya.R;
import com.galriza.doya.activitys.search.SearchWordsActivity;
import com.galriza.doya.architecture.base.BaseFragment;
import com.galriza.doya.architecture.base.BaseMvpFragment;
import com.galriza.doya.beans.SearchWord;
import com.galriza.doya.beans.beanv2.TabBean;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.AppHelper;
import com.galriza.doya.v2.adapters.HomePageAdapter;
import com.galriza.doya.v2.home.home_first.HomeFirstFragment;
import com.galriza.doya.v2.home.homecate.HomeCateFragment;
import com.galriza.doya.v2.home.homecate.HomeCateFragmentNoSubNav;
import com.galriza.doya.v2.home.homecate.HomeSubCateFragment;
import com.galriza.doya.views.PageStatusView;
import com.galriza.doya.views.zyhtablayout.RMSlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeFramentV2 extends BaseMvpFragment<HomeV2Presenter> implements HomeV2Contract.HomeView, SimpleImmersionOwner {
    @BindView(R.id.rmslidingtablyt)
    RMSlidingTabLayout mTopTablayout;

    @BindView(R.id.viewpager)
    ConsecutiveViewPager mViewPager;

    @BindView(R.id.smart_refreslayout)
    SmartRefreshLayout mRefreshlayout;

    @BindView(R.id.home_consecscroller)
    ConsecutiveScrollerLayout mScrollerLayout;

    @BindView(R.id.lt_topsearch)
    RelativeLayout mrlSearch;

    @BindView(R.id.tv_searchview)
    TextView mTvSearchText;

    @BindView(R.id.pagestatusview)
    ViewStub mVsPageStatusView;

    /**
     * Null until the first onError inflates the stub; setNavgations hides it when tabs arrive
     * after a failed attempt.
     */
    PageStatusView mStatusView;

    /**
     * setNavgations appends titles and fragments in step, so index i in both lists refers to the
     * same tab.
     */
    private List<String> mtitles;
    private List<BaseFragment> fragmentlist;
    /**
     * Created empty in initData and refilled by setHotwords; this same list object is handed to
     * the search screen on click.
     */
    private ArrayList<SearchWord> mSearchWords;
    private Random mrandom;
    /**
     * Null until a non-empty navigation list arrives; the refresh callbacks use this to tell
     * whether pages exist yet.
     */
    private HomePageAdapter mHomePageAdapter;

    /**
     * Receives the lifecycle and visibility callbacks forwarded below, so the immersion library
     * can decide when to apply initImmersionBar.
     */
    private SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);

    @Override
    protected HomeV2Presenter createPresenter() {
        return new HomeV2Presenter(this, new HomeV2ModelIml());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_v2;
    }

    @Override
    public void initView(View view) {
        // Opens the search screen with the full hot-word list and the hint currently shown, so the
        // shown word can be offered first there.
        mrlSearch.setOnClickListener(clickedView->{
            Intent intent = new Intent(getActivity(), SearchWordsActivity.class);
            intent.putParcelableArrayListExtra("hotwords", mSearchWords);
            intent.putExtra("firstword", mTvSearchText.getHint());
            getActivity().startActivity(intent);
        });

        // Refresh gestures belong to the page being shown: each callback resolves the current
        // pager item through the adapter and hands it the gesture and the refresh layout.
        mRefreshlayout.setOnMultiListener(new SimpleMultiListener(){
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                if(null != mHomePageAdapter && mViewPager != null) {
                    BaseFragment baseFragment = (BaseFragment) mHomePageAdapter.getItem(mViewPager.getCurrentItem());
                    if(baseFragment != null )baseFragment.onFooterMoving(offset);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if(null != mHomePageAdapter && mViewPager != null) {
                    BaseFragment baseFragment = (BaseFragment) mHomePageAdapter.getItem(mViewPager.getCurrentItem());
                    if(baseFragment != null) baseFragment.onPullDwonRefresh(mRefreshlayout);
                } else {
                    // Before any tabs exist, pulling down retries the navigation request instead.
                    mPresenter.getNavgationList();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(null != mHomePageAdapter && mViewPager != null) {
                    BaseFragment baseFragment = (BaseFragment) mHomePageAdapter.getItem(mViewPager.getCurrentItem());
                    if(baseFragment != null) baseFragment.onPullUploadMore(mRefreshlayout);
                }
            }
        });

    }

    public ConsecutiveScrollerLayout getScrollerLayout(){
        return mScrollerLayout;
    }

    public int getTabLayoutHeight() {
        return mTopTablayout.getHeight();
    }

    public RMSlidingTabLayout getTabLayout(){
        return mTopTablayout;
    }

    public SmartRefreshLayout getRefreshlayout(){ return mRefreshlayout;}

    @Override
    public void initData(Bundle savedInstanceState) {
        mtitles = new ArrayList<>();
        fragmentlist = new ArrayList<>();
        mSearchWords = new ArrayList<>();

        // The two requests run independently and update separate views, so the order in which they
        // finish does not matter.
        mPresenter.getNavgationList();
        mPresenter.obtainHotWords();
    }

    @Override
    public void setNavgations(List<TabBean> navgationlist) {
        // A null or empty list changes nothing here; the presenter reports that case through
        // onError instead.
        if(navgationlist != null && navgationlist.size() > 0) {
            if(mStatusView != null)mStatusView.setVisibility(View.GONE);

            for(int i=0; i<navgationlist.size(); i++) {
                TabBean bean = navgationlist.get(i);
                mtitles.add(""+bean.name);
                // a numeric link marks a category tab
                int tagid = 0;
                try{
                    if(!TextUtils.isEmpty(bean.link)){
                        tagid = Integer.parseInt(bean.link);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // With links empty, "12" and "abc": tab 0 gets HomeFirstFragment. Tab 1 parses to
                // 12 and gets HomeCateFragment with position 1. Tab 2 fails to parse, stays 0 and
                // gets HomeSubCateFragment with position 2. A numeric first tab uses
                // HomeCateFragmentNoSubNav instead.
                if(i == 0) {
                    if(tagid > 0)fragmentlist.add(HomeCateFragmentNoSubNav.getInstance(bean.name, bean.link,  bean.batch));
                    else {
                        fragmentlist.add(HomeFirstFragment.getInstance(bean.batch));
                    }
                } else if(tagid > 0) {
                    fragmentlist.add(HomeCateFragment.getInstance(bean.name, bean.link,  bean.batch, i));
                } else {
                    fragmentlist.add(HomeSubCateFragment.getInstance(bean.batch, i));
                }

            }

            mHomePageAdapter = new HomePageAdapter(getChildFragmentManager(), mtitles);
            // The adapter is built from the titles only and asks this listener for the fragment at
            // a position, so fragmentlist must stay aligned with mtitles.
            mHomePageAdapter.setFgListener(position -> fragmentlist.get(position));
            mViewPager.setAdapter(mHomePageAdapter);

            this.mTopTablayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // The size check keeps the analytics call from reading past the titles.
                    if(position < mtitles.size())AppHelper.addEvent(getContext(), "new_index", "navi", mtitles.get(position));
                }

                @Override
                public void onTabReselect(int position) {

                }
            });

            // Logs the first tab with the same event as a tab selection, when the pages are first
            // shown.
            if(mtitles != null && mtitles.size() > 0)AppHelper.addEvent(getContext(), "new_index", "navi", mtitles.get(0));

            // Comes after setAdapter, because the strip reads its titles and page count from the
            // pager's adapter.
            mTopTablayout.setViewPager(mViewPager);
            isInited = true;
        }
    }

    /**
     * Set once tabs are built; from then on onError returns at once, so a failed reload never
     * covers pages that already show content.
     */
    private boolean isInited = false;

    public ConsecutiveViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void setHotwords(List<SearchWord> searchWordList) {
        if(mrandom == null)mrandom = new Random();
        // The first pick uses nextInt(size - 1): 5 words give an index from 0 to 3, while retries
        // draw from all 5. A single word gives index 0 every time, so all three passes look at the
        // same word.
        int index = searchWordList.size() > 1 ? mrandom.nextInt(searchWordList.size() - 1) : 0;
        // A pass that finds a one-character name picks another word for the next pass.
        for(int i=0; i<3; i++) {
            SearchWord searchWord = searchWordList.get(index);
            if(searchWord.name.length() > 1) {
                mTvSearchText.setHint(searchWord.name);
                break;
            } else if(index == 2) {
                if(searchWord.name.length() > 0)mTvSearchText.setHint(searchWord.name);
            }
            index = mrandom.nextInt(searchWordList.size());
        }
        // The entries are copied into the existing list, so the reference the search click passes
        // on stays the same object.
        mSearchWords.clear();
        mSearchWords.addAll(searchWordList);
    }

    @Override
    public void onSuccess(int reqId) {

    }

    /**
     * Must match the string the presenter sends for a successful but empty navigation list.
     */
    private String emptyTag = "empty";
    @Override
    public void onError(String errorMsg) {
        if(isInited)return;

        // A ViewStub can be inflated only once, so the inflated view is kept and its retry
        // listeners are attached on that first inflation only.
        if(mStatusView == null) {
            mStatusView = (PageStatusView)mVsPageStatusView.inflate();
            mStatusView.setStatusListener(new PageStatusView.StatusChangeListener() {
                @Override
                public void onErrorRetry() {
                    // Both retries re-run the navigation request, and the presenter answers again
                    // through setNavgations or onError.
                    mPresenter.getNavgationList();
                }

                @Override
                public void onEmptyRetry() {
                    mPresenter.getNavgationList();
                }
            });
        }
        if(emptyTag.equals(errorMsg))mStatusView.empty();
        else mStatusView.error();
    }

    @Override
    protected void setToolBar(Toolbar toolBar) {
        super.setToolBar(toolBar);
        // Removes any navigation icon the base toolbar setup placed.
        if(toolBar != null)toolBar.setNavigationIcon(null);
    }

    @Override
    protected void onMenuClick(MenuItem item) {
        if(item.getItemId() == R.id.bar_cart){
            // Only a member user goes to the cart web page; anyone else is sent to login.
            if("member".equals(application.getCurrentUser().member_type)){
                SkipActivityService.toWebActivity(getContext(), "https://mall.example/mall/item/cart");
            } else {
                SkipActivityService.toLogin(getContext());
            }
        }

    }

    @Override
    protected int getToolbarMenuResId() {
        return R.menu.cart_menu;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle override from here on forwards its callback to the immersion proxy after
        // the base call.
        mSimpleImmersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void initImmersionBar() {
        // Dark status-bar icons over the main yellow colour, with fitsSystemWindows so the content
        // starts below the status bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.main_yellow)
                .init();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSimpleImmersionProxy.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
    }
}
