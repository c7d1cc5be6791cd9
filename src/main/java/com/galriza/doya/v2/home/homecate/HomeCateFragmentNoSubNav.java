/*
 * Shows one home tab: a vertical list of header blocks above a two-column goods grid, both filled
 * through HomeCatePresenter, which calls back into the view methods below. initView reads the
 * arguments, builds the allowed header-type list and creates both adapters. initData then requests
 * header blocks by batch and the first goods page by aid. Pull-to-refresh, load-more and the
 * no-more-data flag all go through the parent HomeFramentV2's SmartRefreshLayout, so those calls
 * do nothing under any other parent. Header processing can also open a one-time coupon popup,
 * whose claim flow EventBus messages can also start while the tab is visible.
 */
package com.galriza.doya.v2.home.homecate;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.galriza.doya.R;
import com.galriza.doya.activitys.MainActivity;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.architecture.base.BaseMvpFragment;
import com.galriza.doya.beans.BoxGoods;
import com.galriza.doya.beans.beanv2.HomeHeadData;
import com.galriza.doya.beans.beanv2.HomeHeadItemBean;
import com.galriza.doya.beans.eventbus.MessageEvent;
import com.galriza.doya.common.BindEventBus;
import com.galriza.doya.net.RxSchedulers;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.v2.adapters.home.HomeCateAdapter;
import com.galriza.doya.v2.adapters.home.HomeFirstHeadAdapter;
import com.galriza.doya.v2.home.HomeFramentV2;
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
public class HomeCateFragmentNoSubNav extends BaseMvpFragment<HomeCatePresenter> implements HomeCateContract.HomeCateView {
    /**
     * Keys under which getInstance stores its arguments and initView reads them back.
     */
    private static final String ARG_TITLE = "param1";
    private static final String ARG_AID = "param2";
    private static final String ARG_BATCH = "param3";
    private static final String ARG_TAB_INDEX = "param4";

    @BindView(R.id.home_cate_consecutive)
    ConsecutiveScrollerLayout mScrollerLayout;
    @BindView(R.id.rec_home_cate)
    RecyclerView recyclerView;
    @BindView(R.id.rec_head)
    RecyclerView mHeadRecView;

    private String mTitle;
    private String mAid;
    private String mBatch;
    private int mtabIndex;
    private HomeCateAdapter mAdapter;
    private HomeFirstHeadAdapter mHeadAdapter;
    /**
     * Starts true and is overwritten by the presenter after goods responses; setUserVisibleHint
     * re-applies it to the parent's refresh layout.
     */
    private boolean mHasMoreData = true;
    private ConsecutiveScrollerLayout mParentScrollerLayout;

    /**
     * Stops the coupon popup from showing twice in this instance; the stored hasPopup preference
     * guards across instances.
     */
    private boolean mHadPopup;


    /**
     * Shorthand overloads: batch defaults to an empty string and tab index to 0. With an empty
     * batch, pull-to-refresh skips reloading header blocks.
     */
    public static HomeCateFragmentNoSubNav getInstance(String title, String aid) {
        return getInstance(title, aid, "");
    }

    public static HomeCateFragmentNoSubNav getInstance(String title, String aid, String batch) {
        return getInstance(title, aid, batch, 0);
    }

    public static HomeCateFragmentNoSubNav getInstance(String title, String aid, String batch, int tabindex) {
        HomeCateFragmentNoSubNav fragment = new HomeCateFragmentNoSubNav();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_AID, aid);
        args.putString(ARG_BATCH, batch);
        args.putInt(ARG_TAB_INDEX, tabindex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HomeCatePresenter createPresenter() {
        return new HomeCatePresenter(this, new HomeCateModelIml());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home_cate;
    }

    @Override
    public void initView(View view) {
        // Without arguments, title, aid and batch stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString(ARG_TITLE);
            mAid = bundle.getString(ARG_AID);
            mBatch = bundle.getString(ARG_BATCH);
        }

        // head types that are shown in the head list
        mHeadtypLists.add(1);
        // loadedHeadDatas removes every block whose type is missing here. Types 7, 9, 11 and 12
        // are handled before that check, so listing them would have no effect.
        mHeadtypLists.add(13);
        mHeadtypLists.add(2);
        mHeadtypLists.add(10);
        mHeadtypLists.add(8);
        mHeadtypLists.add(3);
        mHeadtypLists.add(5);

        mHeadtypLists.add(6);
        mHeadtypLists.add(4);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new HomeCateAdapter(getContext());
        mAdapter.setActivityId(mAid);
        recyclerView.setAdapter(mAdapter);


        mHeadRecView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mHeadAdapter = new HomeFirstHeadAdapter(getActivity());
        mHeadAdapter.setFragmentManager(getChildFragmentManager());
        mHeadRecView.setAdapter(mHeadAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The header and goods requests run independently, so their callbacks can arrive in either
        // order.
        mPresenter.loadHeadDatas(mBatch);
        mPresenter.loadItemDatas(mAid, false);
    }
    /**
     * Filled in initView; loadedHeadDatas keeps only blocks whose type appears here.
     */
    private ArrayList<Integer> mHeadtypLists = new ArrayList<>();
    /**
     * Stores visibility for receiveMessageEvent and forwards it to the header adapter. The
     * no-more-data flag lives on the parent's refresh layout, not here, so becoming visible
     * re-applies this fragment's own mHasMoreData to it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisibleToUser = isVisibleToUser;
        // The hint can arrive before initView has created the adapter, hence the null check.
        if (mHeadAdapter != null) mHeadAdapter.onVisibleToUser(isVisibleToUser);

        if (isVisibleToUser) {
            setHasMoreData(getHasMoreData());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards lifecycle to the header adapter; it is null until initView has run.
        if (mHeadAdapter != null) mHeadAdapter.onResume();
    }
    @Override
    public void onStop() {
        super.onStop();
        if (mHeadAdapter != null) mHeadAdapter.onStop();
    }
    public boolean getHasMoreData() {
        return mHasMoreData;
    }



    /**
     * Unlike initData, this reloads header blocks only when a batch was given; goods always
     * restart from page 1.
     */
    @Override
    public void onPullDwonRefresh(SmartRefreshLayout refreshLayout) {
        super.onPullDwonRefresh(refreshLayout);
        if (mPresenter != null){
            if (!TextUtils.isEmpty(mBatch)){
                mPresenter.loadHeadDatas(mBatch);
            }
            mPresenter.loadItemDatas(mAid,false);
        }
    }

    @Override
    public void onPullUploadMore(SmartRefreshLayout refreshLayout) {
        super.onPullUploadMore(refreshLayout);
        if (mPresenter != null){
            mPresenter.loadItemDatas(mAid,true);
        }
    }

    /**
     * The presenter calls this only for non-empty lists: a refresh replaces the grid, a load-more
     * appends to it.
     */
    @Override
    public void loadedDatas(List<BoxGoods> list, boolean isLoadMore) {
        if (isLoadMore) {
            mAdapter.addDatas(list);
        } else {
            mAdapter.setDatas(list);
        }
    }

    /**
     * Called after every goods refresh, success or failure, so the parent layout leaves its
     * refreshing state.
     */
    @Override
    public void finishRefresh() {
        SmartRefreshLayout smartRefreshLayout = getRefreshLayout();
        if (smartRefreshLayout != null){
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void finishLoadMore() {
        SmartRefreshLayout smartRefreshLayout = getRefreshLayout();
        if (smartRefreshLayout != null){
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * False tells the parent's layout there is nothing more to load. The value is also kept
     * locally so setUserVisibleHint can re-apply it.
     */
    @Override
    public void setHasMoreData(boolean isHasMoreData) {
        this.mHasMoreData = isHasMoreData;
        SmartRefreshLayout smartRefreshLayout = getRefreshLayout();
        if (smartRefreshLayout != null){
            smartRefreshLayout.setNoMoreData(!isHasMoreData);
        }
    }

    /**
     * Returns null unless the parent fragment is HomeFramentV2; every caller here checks for null.
     */
    public SmartRefreshLayout getRefreshLayout() {
        if (getParentFragment() instanceof HomeFramentV2) {
            return ((HomeFramentV2) getParentFragment()).getRefreshlayout();
        }
        return null;
    }

    private ConsecutiveScrollerLayout getParentScrollerLayout() {
        if (getParentFragment() instanceof HomeFramentV2) {
            return ((HomeFramentV2) getParentFragment()).getScrollerLayout();
        }
        return null;
    }


    /**
     * Filters the list in place before handing it to the header adapter. Example: types [7, 1, 9,
     * 11, 4, 99] leave [1, 4]. Type 7 goes to the bottom ad, 11 to the double-image slot, 9 is
     * dropped, and 99 is missing from mHeadtypLists. All remaining blocks are scanned for the
     * coupon link before the type check.
     */
    @Override
    public void loadedHeadDatas(List<HomeHeadData> headDatas) {
        Iterator<HomeHeadData> iterator = headDatas.iterator();
        while (iterator.hasNext()) {
            HomeHeadData next = iterator.next();
            if (next.type == 9 || next.type == 12) {
                iterator.remove();
            } else if (next.type == 7) {
                loadBottomAdData(next);
                iterator.remove();
            } else if (next.type == 11) {
                initDoubleImg(next);
                iterator.remove();
            } else {
                // Only the first item whose link contains the coupon path counts. break ends the
                // scan of this block whether or not the popup was shown.
                if (next.data != null && next.data.size() > 0) {
                    List<HomeHeadItemBean> data = next.data;
                    for (int i = 0; i < data.size(); i++) {
                        HomeHeadItemBean headItemBean = data.get(i);
                        if (!TextUtils.isEmpty(headItemBean.link)) {
                            if (headItemBean.link.contains("activity/new_user_quan")) {
                                // new-user coupon activity: show the coupon popup once
                                if ((!RMSharedPreference.getInstance().getBooleanValue("hasPopup", false)) && !mHadPopup) {
                                    showPopuCoupon();
                                }
                                break;
                            }
                        }
                    }
                }
                // Runs for every remaining block, including one that carried the coupon link.
                if (!mHeadtypLists.contains(next.type)) {
                    iterator.remove();
                }
            }
        }
        // The adapter receives the same list object that was filtered above.
        mHeadAdapter.setDatas(headDatas);
    }


    private void initDoubleImg(HomeHeadData data) {
        mHeadAdapter.setDoubleImages(data);
    }


    /**
     * Forwards only the first item of a non-empty block, stored under key 0 in a new SparseArray
     * and handed to the host activity as MainActivity. A null block or an empty item list changes
     * nothing.
     */
    private void loadBottomAdData(HomeHeadData headData) {
        if (headData != null) {
            if (headData.data != null && !headData.data.isEmpty()) {
                SparseArray<HomeHeadItemBean> bottomImgData = new SparseArray<>();
                if (bottomImgData.size() == 0) {
                    bottomImgData.put(0, headData.data.get(0));
                }
                if (bottomImgData.size() > 0) {
                    ((MainActivity) getActivity()).setmRightBottomAdDatas(bottomImgData);
                }
            }
        }
    }

    /**
     * Both guards are set as soon as the popup is shown, not when the coupon is claimed, so
     * closing it unclaimed still prevents a repeat from loadedHeadDatas. The message-event path
     * calls this without checking either guard.
     */
    private void showPopuCoupon() {
        PopupCouponTip tipWindow = new PopupCouponTip(getContext());
        tipWindow.setPopupClickListener(new PopupCouponClickListener() {
            @Override
            public void topImageClicked() {
                // Reads member_type of the current user; only the exact value "member" claims
                // directly.
                if (!"member".equals(application.getCurrentUser().member_type)) {
                    // not a member yet: log in first
                    startLoginForReturn();
                } else {
                    getCoupon();
                }
            }

            @Override
            public void closeClicked() {
            }
        });
        new XPopup.Builder(getContext())
                .autoDismiss(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(tipWindow)
                .show();
        mHadPopup = true;
        RMSharedPreference.getInstance().setValue("hasPopup", true);
    }

    /**
     * Shown only after a successful claim in getCoupon; its top image opens the coupon list in the
     * web activity.
     */
    private void showPopupDone() {
        PopuCouponDone done = new PopuCouponDone(getContext());
        done.setPopupCouponClickListener(new PopupCouponClickListener() {
            @Override
            public void topImageClicked() {
                // open the coupon list page
                SkipActivityService.toWebActivity(getContext(), "https://wx.mall.example/mall/mine/quan");
            }

            @Override
            public void closeClicked() {
            }
        });

        new XPopup.Builder(getContext())
                .autoDismiss(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(done)
                .show();

    }

    /**
     * Passes a single extra, under key value1, to the login screen.
     */
    private void startLoginForReturn(){

        HashMap<String, Serializable> map = new HashMap<>();
        map.put("value1", 56);
        SkipActivityService.toAccLoginWithExtra(getContext(), map);
    }

    /**
     * Shows a loading popup, then requests the coupon with an empty parameter map. The
     * subscription is tied to the fragment's lifecycle, and both the success and error paths
     * dismiss the loading popup.
     */
    private void getCoupon() {
        LoadingPopupView popupView = new XPopup.Builder(getContext()).dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("领取中...");
        popupView.show();

        HashMap<String, Object> map = new HashMap<>();
        RetrofitService.getInstance().getApiService(UserApi.class).getNewUserCoupon(map)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    if (popupView != null) popupView.dismiss();
                    if (result.state) {
                        showPopupDone();
                    } else {
                        // A false state shows the server's message. An error closes the popup
                        // and tells the user in a toast.
                        showMessageByToast( result.message);
                    }
                }, throwable -> {
                    if (popupView != null) popupView.dismiss();
                    new ThrowConsumer(getContext()).accept(throwable);
                });
    }

    /**
     * Written by setUserVisibleHint. Events are ignored while it is false, which is also its value
     * before the first hint.
     */
    private boolean mIsVisibleToUser;

    /**
     * Only a fragment marked visible reacts. Type 88 starts a claim and type 89 shows the coupon
     * popup, bypassing the hasPopup guards.
     */
    @Override
    protected void receiveMessageEvent(MessageEvent event) {
        if (mIsVisibleToUser && (event.getMsgType() == 88)) getCoupon();

        if (mIsVisibleToUser && (event.getMsgType() == 89)) showPopuCoupon();
    }

    /**
     * 底部精选 滚动的时候，设置头布局粘在顶部的偏移值
     * @param stickyHeaderOffset
     */
    @Override
    public void onFooterMoving(int stickyHeaderOffset) {
        super.onFooterMoving(stickyHeaderOffset);
        // The parent layout is looked up lazily and cached. The lookup repeats while it is still
        // null, for example while the parent is not a HomeFramentV2.
        if (mParentScrollerLayout == null) {
            mParentScrollerLayout = getParentScrollerLayout();
        }
        if (mParentScrollerLayout != null) {
            mParentScrollerLayout.setStickyOffset(stickyHeaderOffset);
        }
    }
}
