/*
 * Shows the first home tab. The presenter fetches the head sections for mBatch, and
 * setHomeHeadDatas filters them. It sends most sections to a RecyclerView adapter and routes a few
 * types elsewhere: a bottom ad goes to MainActivity, double images go to the adapter, and a tab
 * list builds a bottom ViewPager of BottomRecFragment pages. A scroll listener on the inner
 * ConsecutiveScrollerLayout adjusts the parent HomeFramentV2's sticky offset so the sub-tab strip
 * can slide into the parent's tab area while it sticks. Refresh and load-more from the parent's
 * SmartRefreshLayout reach the current bottom page, and a new-user coupon popup is driven by head
 * data and by event-bus messages.
 */
package com.galriza.doya.v2.home.home_first;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.donkingliang.consecutivescroller.ConsecutiveViewPager;
import com.galriza.commonview.zyhtablayout.OnTabSelectListener;
import com.galriza.commonview.zyhtablayout.ZyhTablayoutWithSubtitle;
import com.galriza.doya.R;
import com.galriza.doya.activitys.MainActivity;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.architecture.base.BaseFragment;
import com.galriza.doya.architecture.base.BaseMvpFragment;
import com.galriza.doya.beans.beanv2.HomeHeadData;
import com.galriza.doya.beans.beanv2.HomeHeadItemBean;
import com.galriza.doya.beans.eventbus.MessageEvent;
import com.galriza.doya.common.BindEventBus;
import com.galriza.doya.net.RxSchedulers;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.AppHelper;
import com.galriza.doya.v2.adapters.HomePageAdapter;
import com.galriza.doya.v2.adapters.home.HomeFirstHeadAdapter;
import com.galriza.doya.v2.home.HomeFramentV2;
import com.galriza.doya.v2.home.hombottomlist.BottomRecFragment;
import com.galriza.doya.views.dialog.LoadingDialogManager;
import com.galriza.doya.views.popuwindow.PopuCouponDone;
import com.galriza.doya.views.popuwindow.PopupCouponClickListener;
import com.galriza.doya.views.popuwindow.PopupCouponTip;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.netserver.RetrofitService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@BindEventBus
public class HomeFirstFragment extends BaseMvpFragment<HomeFirstPresenter> implements HomeFirstContract.HomeFirstView {
    /**
     * Argument key under which getInstance stores the batch string.
     */
    private static final String ARG_BATCH = "param1";
    @BindView(R.id.rec_head)
    RecyclerView mRecycler;
    @BindView(R.id.viewpage_bottom)
    ConsecutiveViewPager mViewPager;
    @BindView(R.id.home_first_consecscroller)
    ConsecutiveScrollerLayout mScrollerLayout;
    @BindView(R.id.rmslidingtablyt)
    ZyhTablayoutWithSubtitle mTabLayoutWithSubTitle;
    /**
     * Pages of the bottom ViewPager, filled once by initBottomVp and served by position through
     * the page adapter.
     */
    private List<Fragment> mFragments;
    /**
     * Lets showLoading open the dialog only for the first request; later requests show no dialog.
     */
    private boolean isFirst = true;
    private HomeFirstHeadAdapter mAdapter;
    private HomePageAdapter mBottomPageAdapter;  //底部滑动viewpage
    /**
     * Head section types the adapter keeps; setHomeHeadDatas drops any other type that it does not
     * consume itself. Only membership is tested, so the order of the adds in initView has no
     * effect.
     */
    private ArrayList<Integer> mHeadtypLists = new ArrayList<>();
    /**
     * True only while the dialog opened by showLoading is up, so hideLoading hides it at most once
     * per show.
     */
    private boolean isShowedLoading;

    /**
     * Set by initBottomVp; the scroll listener and onFooterMoving do nothing while it is false.
     */
    private boolean mHadSubTab;  //是否有二级tab
    /**
     * Written by setUserVisibleHint; coupon events are handled only while it is true.
     */
    private boolean mIsVisibleToUser;
    /**
     * Last committed stick state of the sub-tab strip. The scroll listener restyles the strip and
     * shifts the parent only while the current state differs from this. It flips only when
     * mTotaloffset reaches mParentTabHeight or 0, so the shift is spread over several scroll
     * events.
     */
    private boolean mIstickTop;

    /**
     * Read lazily from the parent on the first scroll after a sub tab exists; a result of 0 is
     * fetched again on the next scroll.
     */
    private int mParentTabHeight;
    private ConsecutiveScrollerLayout mParentScrollerLayout;
    /**
     * Reused output buffers for getLocationInWindow of the parent scroller and of the tab strip.
     */
    private int[] location = new int[2];
    private int[] location2 = new int[2];
    private boolean mIsStickTop;
    /**
     * How far the parent's sticky area is pushed up, in pixels. The scroll listener keeps it
     * between 0 and mParentTabHeight.
     */
    private int mTotaloffset;
    /**
     * Checked together with the "hasPopup" preference in setHomeHeadDatas before showing the
     * coupon popup.
     */
    private boolean mHadPopup; //是否弹出过领券 弹窗
    /**
     * Batch sent with every head data request. It stays "" unless an argument supplies one.
     */
    private String mBatch="";

    public HomeFirstFragment() {
        // Required empty public constructor
    }

    /**
     * The batch is stored under ARG_BATCH and read back in initView. Without arguments, mBatch
     * stays "".
     */
    public static HomeFirstFragment getInstance(String batch) {
        HomeFirstFragment fragment = new HomeFirstFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BATCH, batch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HomeFirstPresenter createPresenter() {
        // Pairs the presenter with this view and with HomeFirstModelIml, whose observable supplies
        // the head data.
        return new HomeFirstPresenter(this, new HomeFirstModelIml());
    }

    @Override
    public void initView(View view) {
        // Must run before initData sends the first request; the "" default covers a missing key.
        if (getArguments() != null) {
            mBatch = getArguments().getString(ARG_BATCH,"");
        }
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new HomeFirstHeadAdapter(getActivity());
        mAdapter.setFragmentManager(getChildFragmentManager());
        mRecycler.setAdapter(mAdapter);
        mScrollerLayout.setOnVerticalScrollChangeListener(new ConsecutiveScrollerLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View scroller, int scrollY, int oldScrollY, int scrollChangeY) {
                // Nothing needs pinning until initBottomVp has built the tab strip.
                if (!mHadSubTab) return;
                boolean isStick = mScrollerLayout.theChildIsStick(mTabLayoutWithSubTitle);
                if (mParentTabHeight == 0) mParentTabHeight = getParentTabHeight();

                if (mParentScrollerLayout == null)
                    mParentScrollerLayout = getParentScrollerLayout();
                // dis is the window-space gap between the parent's top and the strip's top.
                // Example: parent top 80, strip top 200, tab height 120 gives dis 120, which is
                // within the parent's tab band.
                mParentScrollerLayout.getLocationInWindow(location);  //获取在当前窗口内的绝对坐标，即包括状态栏
                mTabLayoutWithSubTitle.getLocationInWindow(location2);

                int top = location[1];
                int top1 = location2[1];
                int dis = top1 - top;

                // Counts the strip as stuck before the inner layout reports it when the strip has
                // entered the parent's tab band and scrollY is growing.
                if (dis <= mParentTabHeight && !isStick) {
                    if (scrollY > oldScrollY) {
                        isStick = true;
                    }
                }

                if (isStick != mIstickTop) {
                    if (isStick) {
                        // A stuck strip hides its subtitles on opaque white; an unstuck strip
                        // shows them over a transparent background.
                        mTabLayoutWithSubTitle.setShowSubTitle(false);
                        mTabLayoutWithSubTitle.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        mTabLayoutWithSubTitle.setShowSubTitle(true);
                        mTabLayoutWithSubTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }

                    if (isStick) {
                        // Only downward movement adds to the offset. Example: tab height 120,
                        // offset 100, scroll 300 to 340 gives delta 40 and a total of 140. The
                        // total is clamped to 120, the stuck state is committed, and the parent
                        // offset becomes -120.
                        int deltaScroll = scrollY - oldScrollY;
                        if (deltaScroll < 0) deltaScroll = 0;
                        mTotaloffset += deltaScroll;
                        if (mTotaloffset >= mParentTabHeight) {
                            mTotaloffset = mParentTabHeight;
                            mIstickTop = isStick;
                        }
                        // A negative sticky offset moves the parent's pinned tab area up by
                        // mTotaloffset pixels, making room for this strip.
                        getParentScrollerLayout().setStickyOffset(-mTotaloffset);
                        if (mTotaloffset >= mParentTabHeight) {
                            mTotaloffset = mParentTabHeight;
                        }
                    } else {
                        // Mirror case: only upward movement reduces the offset. Example: offset
                        // 30, scroll 500 to 460 gives delta 40 and a total of -10. The total is
                        // reset to 0, the unstuck state is committed, and the parent offset
                        // returns to 0.
                        int deltaScroll = oldScrollY - scrollY;
                        if (deltaScroll < 0) deltaScroll = 0;
                        mTotaloffset -= deltaScroll;
                        if (mTotaloffset <= 0) {
                            mIstickTop = isStick;
                            mTotaloffset = 0;
                        }
                        getParentScrollerLayout().setStickyOffset(-mTotaloffset);
                        if (-mTotaloffset >= mParentTabHeight) {
                            mTotaloffset = 0;
                        }
                    }
                }
            }
        });
        mHeadtypLists.add(1);
        mHeadtypLists.add(13);
        mHeadtypLists.add(10);
        mHeadtypLists.add(8);
        mHeadtypLists.add(3);
        mHeadtypLists.add(5);
        mHeadtypLists.add(6);
        mHeadtypLists.add(4);
    }

    //显示领券 弹窗
    private void showPopuCoupon() {
        PopupCouponTip popuCoupon = new PopupCouponTip(getContext());
        // Any member_type other than "member", null included, takes the login route; members claim
        // the coupon at once.
        popuCoupon.setPopupClickListener(new PopupCouponClickListener() {
            @Override
            public void closeClicked() {
            }

            @Override
            public void topImageClicked() {
                if (!"member".equals(application.getCurrentUser().member_type)) { //非会员
                    startLoginForReturn();
                } else {
                    getCoupon();
                }
            }
        });
        new XPopup.Builder(getContext())
                .autoDismiss(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popuCoupon)
                .show();
        // Both flags are set as soon as the popup shows, whether or not a coupon is claimed. This
        // stops setHomeHeadDatas from showing it again, here or, through the preference, on later
        // runs.
        mHadPopup = true;
        RMSharedPreference.getInstance().setValue("hasPopup", true);
    }

    //领取优惠券 成功 弹窗
    private void showPopupDone() {
        PopuCouponDone popuCouponDone = new PopuCouponDone(getContext());
        // The success popup's top image opens the coupon page in the web activity; close does
        // nothing.
        popuCouponDone.setPopupCouponClickListener(new PopupCouponClickListener() {
            @Override
            public void closeClicked() {
            }

            @Override
            public void topImageClicked() {
                SkipActivityService.toWebActivity(getContext(), "https://wx.shop.example/mall/mine/quan");
            }
        });
        new XPopup.Builder(getContext())
                .autoDismiss(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popuCouponDone)
                .show();
    }

    private void getCoupon() {
        // The loading popup ignores back and outside touches; both result paths dismiss it before
        // doing anything else.
        LoadingPopupView loadingView = new XPopup.Builder(getContext())
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("领取中...");
        loadingView.show();
        // The request is sent with an empty parameter map.
        HashMap map = new HashMap<>();
        RetrofitService.getInstance().getApiService(UserApi.class)
                .getNewUserCoupon(map)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    if (loadingView != null) {
                        loadingView.dismiss();
                    }
                    // A true state shows the success popup; otherwise the server's message is
                    // shown as a toast.
                    if (response.state) { //已领券
                        showPopupDone();
                    } else {
                        showMessageByToast(response.message);
                    }
                }, (throwable) -> {
                    if (loadingView != null) {
                        loadingView.dismiss();
                    }
                    // Errors are handed to ThrowConsumer with this fragment's context.
                    new ThrowConsumer(getContext()).accept(throwable);
                });
    }

    @Override
    protected void receiveMessageEvent(MessageEvent event) {
        // Only the visible instance reacts. Type 88 claims the coupon directly, and type 89 opens
        // the coupon popup; the two checks are independent.
        if (mIsVisibleToUser && event.getMsgType() == 88) {
            getCoupon();
        }
        if (mIsVisibleToUser && event.getMsgType() == 89) {
            showPopuCoupon();
        }
    }

    //跳转登陆页面  56 领券弹窗
    private void startLoginForReturn() {
        HashMap<String, Serializable> hashMap = new HashMap<>();
        // The login screen receives value1 = 56 as an extra.
        hashMap.put("value1", 56);
        SkipActivityService.toAccLoginWithExtra(getContext(), hashMap);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // First head request; the presenter drops it if another request is already in flight.
        mPresenter.getHeadDatas(mBatch);
    }

    @Override
    public void showLoading() {
        if (isFirst) {
            LoadingDialogManager.instance().show(getChildFragmentManager());
            isShowedLoading = true;
            isFirst = false;
        }
    }

    @Override
    public void hideLoading() {
        if (isShowedLoading) {
            LoadingDialogManager.instance().hide();
            isShowedLoading = false;
        }
        // Also ends the parent's refresh header. The presenter calls this after both success and
        // error, so a pull-down refresh always finishes.
        SmartRefreshLayout refreshLayout = getRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void setHomeHeadDatas(List<HomeHeadData> homeHeadDatas) {
        // Filters the list in place with an iterator, then hands the same list to the adapter.
        // Types 2 and 9 are always removed; types 7, 11 and 12 are consumed elsewhere and then
        // removed. Other types are first scanned for the new-user coupon link, then kept only if
        // listed in mHeadtypLists. Example: types [1, 2, 7, 12, 5, 99] leave [1, 5].
        Iterator<HomeHeadData> iterator = homeHeadDatas.iterator();
        while (iterator.hasNext()) { //迭代器 删除集合元素
            HomeHeadData headData = iterator.next();
            if (headData.type != 2 && headData.type != 9) {
                if (headData.type == 7) //底部广告loadBottomAdData
                {
                    loadBottomAdData(headData);
                    iterator.remove();
                } else if (headData.type == 11) {
                    initDoubleImg(headData);
                    iterator.remove();
                } else if (headData.type == 12) { //底部分类标签
                    initBottomVp(headData);
                    iterator.remove();
                } else {
                    if (headData.data != null && headData.data.size() > 0) {
                        List<HomeHeadItemBean> datas = headData.data;
                        for (int position = 0; position < datas.size(); position++) {
                            HomeHeadItemBean data = datas.get(position);
                            if (!TextUtils.isEmpty(data.link)) {
                                if (data.link.contains("activity/new_user_quan")) {
                                    // The break stops the scan at the first matching link. The
                                    // popup opens only if neither the preference nor mHadPopup is
                                    // set.
                                    if (!RMSharedPreference.getInstance().getBooleanValue("hasPopup", false) && !mHadPopup) {
                                        showPopuCoupon();
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // The coupon scan runs before this filter, so a section of an unlisted type
                    // can still trigger the popup.
                    if (!mHeadtypLists.contains(headData.type)) {
                        iterator.remove();
                    }
                }
            } else {
                iterator.remove();
            }
        }
        mAdapter.setDatas(homeHeadDatas);
    }

    private void initDoubleImg(HomeHeadData headData) {
        mAdapter.setDoubleImages(headData);
    }

    private void initBottomVp(HomeHeadData headData) {
        // Pages are built only once, so later refreshes that deliver type 12 again leave the tabs
        // unchanged.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }

        if (mFragments.size() == 0) {
            // Null data builds nothing and leaves mHadSubTab false. An empty list still shows the
            // pager and sets mHadSubTab, but adds no pages, so a later call would build again.
            if (headData != null && headData.data != null) {
                mViewPager.setVisibility(View.VISIBLE);
                mTabLayoutWithSubTitle.setVisibility(View.VISIBLE);
                mHadSubTab = true;
                ArrayList<String> titles = new ArrayList<>();
                ArrayList<String> subTitles = new ArrayList<>();
                List<HomeHeadItemBean> datas = headData.data;
                for (int i = 0; i < datas.size(); i++) {
                    HomeHeadItemBean bean = datas.get(i);
                    // Each item yields one page from its link and name, a tab title from its name
                    // and a subtitle from its title; index i lines up across the three lists.
                    mFragments.add(BottomRecFragment.getInstance(bean.link, bean.name));
                    titles.add(bean.name);
                    subTitles.add(bean.title);
                }
                mBottomPageAdapter = new HomePageAdapter(getChildFragmentManager(), titles);
                mBottomPageAdapter.setFgListener(position -> mFragments.get(position));
                mViewPager.setAdapter(mBottomPageAdapter);
                mTabLayoutWithSubTitle.setOnTabSelectListener(new OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int position) {
                        // Logs an analytics event with the tab's title; the bound check skips
                        // positions without a title.
                        if (position < titles.size()) {
                            AppHelper.addEvent(getContext(), "new_index", "middle_navi", titles.get(position));
                        }
                    }

                    @Override
                    public void onTabReselect(int position) {

                    }
                });
                mTabLayoutWithSubTitle.setViewPager(mViewPager, subTitles);
            }

        }
    }


    private void loadBottomAdData(HomeHeadData headData) {
        if (headData != null) {
            // Only the first item is passed to MainActivity, stored at key 0; the cast assumes the
            // host activity is MainActivity.
            if (headData.data != null && !headData.data.isEmpty()) {
                SparseArray<HomeHeadItemBean> arrays = new SparseArray<>();
                arrays.put(0, headData.data.get(0));
                if (arrays.size() > 0) {
                    ((MainActivity) getActivity()).setmRightBottomAdDatas(arrays);
                }
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Kept for event handling and passed to the adapter on each change.
        mIsVisibleToUser = isVisibleToUser;
        if (mAdapter != null) {
            mAdapter.onVisibleToUser(isVisibleToUser);
        }
        // On becoming visible, the parent's no-more-data footer state is synced with the current
        // bottom page, because the footer belongs to the parent.
        if (isVisibleToUser) {
            if (mBottomPageAdapter != null && mViewPager != null) {
                Fragment item = mBottomPageAdapter.getItem(mViewPager.getCurrentItem());
                if (item != null) {
                    if (item instanceof BottomRecFragment) {
                        BottomRecFragment bottomRecFragment = (BottomRecFragment) item;
                        SmartRefreshLayout refreshLayout = getRefreshLayout();
                        if (refreshLayout != null) {
                            refreshLayout.setNoMoreData(!bottomRecFragment.getHasMoreData());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null unless the parent is HomeFramentV2; the callers here null-check the result.
     */
    public SmartRefreshLayout getRefreshLayout() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HomeFramentV2) {
            HomeFramentV2 home = (HomeFramentV2) parentFragment;
            return home.getRefreshlayout();
        }
        return null;
    }

    private ConsecutiveViewPager getParentViewPger() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HomeFramentV2) {
            HomeFramentV2 home = (HomeFramentV2) parentFragment;
            return home.getViewPager();
        }
        return null;
    }

    /**
     * 0 when the parent is not HomeFramentV2; the scroll listener then fetches it again on the
     * next scroll.
     */
    private int getParentTabHeight() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HomeFramentV2) {
            HomeFramentV2 home = (HomeFramentV2) parentFragment;
            return home.getTabLayoutHeight();
        }
        return 0;
    }

    private ConsecutiveScrollerLayout getParentScrollerLayout() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HomeFramentV2) {
            HomeFramentV2 home = (HomeFramentV2) parentFragment;
            return home.getScrollerLayout();
        }
        return null;
    }

    @Override
    public void onPullDwonRefresh(SmartRefreshLayout refreshLayout) {
        // A refresh reloads the head data and also refreshes the current bottom page, whose cast
        // assumes a BaseFragment page.
        if (mPresenter != null)
            mPresenter.getHeadDatas(mBatch);
        if (mBottomPageAdapter != null && mViewPager != null) {
            BaseFragment item = (BaseFragment) mBottomPageAdapter.getItem(mViewPager.getCurrentItem());
            if (item != null)
                item.onPullDwonRefresh(refreshLayout);
        }
    }

    @Override
    public void onPullUploadMore(SmartRefreshLayout refreshlayout) {
        // Load-more goes only to the current bottom page; with no bottom pager, the footer ends
        // with no more data.
        if (mBottomPageAdapter != null && mViewPager != null) {
            BaseFragment item = (BaseFragment) mBottomPageAdapter.getItem(mViewPager.getCurrentItem());
            if (item != null)
                item.onPullUploadMore(refreshlayout);
        } else {
            if (refreshlayout != null)
                refreshlayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_first;
    }

    @Override
    public void onFooterMoving(int offset) {
        // Footer movement is copied to the inner sticky offset once a sub tab exists, so the
        // pinned strip follows the footer.
        if (mScrollerLayout != null && mHadSubTab)
            mScrollerLayout.setStickyOffset(offset);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The adapter receives the fragment's stop and resume so it can pause and restart its own
        // content.
        if (mAdapter != null)
            mAdapter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null)
            mAdapter.onResume();
    }
}
