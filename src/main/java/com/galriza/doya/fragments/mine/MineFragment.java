package com.galriza.doya.fragments.mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galriza.commonview.XBanner;
import com.galriza.doya.R;
import com.galriza.doya.adapters.MineAdapter;
import com.galriza.doya.api.GoodsApi;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.app.RMApplication;
import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.BaseBean;
import com.galriza.doya.beans.MemberInfo;
import com.galriza.doya.beans.Message;
import com.galriza.doya.beans.Messages;
import com.galriza.doya.beans.UserCount;
import com.galriza.doya.beans.beanv2.DatasWrapper;
import com.galriza.doya.beans.eventbus.EventBusCode;
import com.galriza.doya.beans.eventbus.MessageEvent;
import com.galriza.doya.common.BindEventBus;
import com.galriza.doya.dao.MessageDao;
import com.galriza.doya.db.DbManager;
import com.galriza.doya.fragments.common.CommonCusLayoutFragment_v4;
import com.galriza.doya.net.RxSchedulers;
import com.galriza.doya.receiver.NewMsgNotifyReceiver;
import com.galriza.doya.receiver.NotificationReceiver;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.AppHelper;
import com.galriza.doya.views.event.NMEventHandle;
import com.galriza.doya.views.ruomei.NMTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.common.utils.LogUtil;
import com.teltator.imageserver.ImageManager;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

@BindEventBus
public class MineFragment extends CommonCusLayoutFragment_v4 implements SimpleImmersionOwner {

    @BindView(R.id.tv_user_name)
    NMTextView mTvUerName;
    @BindView(R.id.tv_card_id)
    NMTextView mUserId;
    @BindView(R.id.tv_count_collection)
    TextView mTvCollectionNum;

    @BindView(R.id.tv_count_history)
    TextView mTvHistoryNum;
    @BindView(R.id.tv_count_discount)
    TextView mTvDiscountNum;

    @BindView(R.id.iv_head_icon)
    SimpleDraweeView sdvHead;

    @BindView(R.id.msg_count)
    TextView msgCountView;
    @BindView(R.id.cstlmsg)
    ConstraintLayout mMessageView;

    @BindView(R.id.mine_viewhistory)
    LinearLayout llViewHistory;
    @BindView(R.id.ll_banner)
    LinearLayout mllBannerContainer;//banner容器  可以整体 visible / gone

    @BindView(R.id.ll_delivery)
    LinearLayout llDelivery;
    @BindView(R.id.ll_order_pay)
    LinearLayout llunPaid;
    @BindView(R.id.ll_take_devlivery)
    LinearLayout llTakeDevlivery;
    @BindView(R.id.all_order)
    TextView mAllOrder;

    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.ll_order_return)
    LinearLayout llMyOrderReturn;

    @BindView(R.id.mine_collection)
    LinearLayout rlCollection;//收藏
    @BindView(R.id.mine_discount)
    LinearLayout rlDiscount;//优惠劵

    @BindView(R.id.banner_mine)
    XBanner mXbanner;
    private SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);

    @BindView(R.id.mine_recy)
    RecyclerView mRecyclerView;
    @BindView(R.id.footer)
    ClassicsFooter mFooterView;

    private boolean mIsPersonalizeRecomend = false; // 是否展示智能个性化推荐

    @BindView(R.id.smartresh)
    SmartRefreshLayout mReshLayout;

    @BindView(R.id.group_guesslike)
    Group mGroupGuesslike;


    private MineAdapter mAdapter;
    @BindView(R.id.ctl_service_center)
    //客服中心入口
            ConstraintLayout serviceCenter;
    private boolean haveBanner;
    private int memerId;
    private MemberInfo mCurrentmemberInfo;

    private NotificationReceiver.OnNoticationChangeListener mOnNoticationChangeListener;
    private NewMsgNotifyReceiver.OnNewMsgReciverListener mNewMsgReciverListener;
    private boolean mIsLoading;

    private boolean isNeedUpdateMsgRedDot;

    // 猜你喜欢的当前页码
    private int mPage = 1;

    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews(View view) {

        //加粗
        AppHelper.setTextBold(tvService);

        mTvCollectionNum.setTypeface(AppHelper.getFontTypeFace(getActivity(), 3));
        mTvHistoryNum.setTypeface(AppHelper.getFontTypeFace(getActivity(), 3));
        mTvDiscountNum.setTypeface(AppHelper.getFontTypeFace(getActivity(), 3));
        mTvUerName.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void initDatas() {
        registerReceiver();
        queryMemebrInfo();
        updateMsgCount();

        initGuessLike();
        queryGuessLike();
    }


    @Override
    protected void initEnd() {

        //全部订单
        setNeedLoginClickListener(mAllOrder, v -> SkipActivityService.toWebActivity(getActivity(), "https://shop.example/mall/order?orderType=0"));
        //待付款
        setNeedLoginClickListener(llunPaid, v -> SkipActivityService.toWebActivity(getActivity(), "https://shop.example/mall/order?orderType=1"));
        //待发货
        setNeedLoginClickListener(llDelivery, v -> SkipActivityService.toWebActivity(getActivity(), "https://shop.example/mall/order?orderType=2"));
        //待收货
        setNeedLoginClickListener(llTakeDevlivery, v -> SkipActivityService.toWebActivity(getActivity(), "https://shop.example/mall/order?orderType=3"));
        //客服中心
        setNeedLoginClickListener(serviceCenter, v -> SkipActivityService.toChativity(getActivity(), 3));
        //退換貨 = > 退換/售後
        setNeedLoginClickListener(llMyOrderReturn, v -> SkipActivityService.toWebActivity(getActivity(), "https://shop.example/mall/order?orderType=4"));

        //優惠券
        setNeedLoginClickListener(rlDiscount, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkipActivityService.toWebActivity(getActivity(), "https://shop.example/mall/mine/quan"); //從網頁端打開優惠券列表
            }
        });
        //mine_collection 为点击我的收藏
        setNeedLoginClickListener(rlCollection, v -> SkipActivityService.toCollectionActivity(getActivity()));
        //消息中心
        setNeedLoginClickListener(mMessageView, v -> SkipActivityService.toNotifyMsgListAct(getActivity()));
        //浏览历史
        setNeedLoginClickListener(llViewHistory, v -> SkipActivityService.toViewHistory(getActivity()));

    }

    @OnClick(R.id.btn_setting_id)
    public void showSetting() {
        SkipActivityService.toSettingActivity(getActivity());
    }

    @OnClick(R.id.iv_head_icon)
    public void clickHeadPic(View view) {
        login();
    }

    @OnClick(R.id.tv_user_name)
    public void clickUserName(View vie) {
        login();
    }

    private boolean hasNyb() {
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo("com.nanyibang.nomi", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }

    public void login() {
        if (TextUtils.equals(application.getCurrentUser().login_status, "success")) {
            SkipActivityService.toUserInfo(getActivity());
        } else {
            SkipActivityService.toLogin(getActivity());
        }
    }

    @OnClick(R.id.tv_about_us)//关于我们
    public void clickAbuoutUs(View view) {
        SkipActivityService.toAbout(getActivity());
    }


    @Override
    protected void receiveMessageEvent(MessageEvent event) {
        super.receiveMessageEvent(event);
        if (event.getMsgType() == EventBusCode.LOGIN_CHANGED) {
            queryMemebrInfo();
            updateMsgCount();
        }

    }

    /**
     * @description 请求网络 更新消息  尝试网络请求更新信息
     */
    private void updateMessage() {
        Observable<ApiResponse<Messages>> updateNetObserable = null;
        long timeStamp = RMSharedPreference.getInstance().getLongValue("msgreflush");
        updateNetObserable = RetrofitService.getInstance().getApiService(UserApi.class).getALLMessage(timeStamp);
        Observable<List<Message>> messagesObservable = updateNetObserable.compose(bindToLifecycle()).compose(RxSchedulers.io_main())
                .filter(response -> {
                    if (response != null && response.data != null && !response.data.messages.isEmpty()) {
                        return true;
                    }
                    updateMsgRedDotVisibility();
                    return false;
                })
                .map(objectApiResponse -> {
                    RMSharedPreference.getInstance().setValue("msgreflush", System.currentTimeMillis() / 1000);
                    return objectApiResponse.data.messages;
                });

        messagesObservable.observeOn(Schedulers.io()).flatMap(rxTransaction -> DbManager.getInstance().getMessageService().saveRxTx(rxTransaction)).observeOn(AndroidSchedulers.mainThread()).subscribe(objectApiResponse -> {
            updateMsgRedDotVisibility();
        }, throwable -> {
        });


    }

    public void updateMsgRedDotVisibility() {//若有新消息，展示红点

        QueryBuilder builder = DbManager.getInstance().getDaoSession().getMessageDao().queryBuilder();

        builder.whereOr(//
                builder.and(MessageDao.Properties.Is_personal.eq(false), MessageDao.Properties.Is_look.eq(false)), //
                builder.and(MessageDao.Properties.Is_personal.eq(true), MessageDao.Properties.Is_look.eq(false), MessageDao.Properties.UserId.eq(application.getCurrentUser().member_id)));

        Observable.create(emitter -> {
            List list = builder.list();
            if (list != null && !list.isEmpty()) {
                emitter.onNext(list.size());
            } else {
                emitter.onNext(0);
            }
        }).compose(RxSchedulers.io_main()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Throwable {
                int count = (int) o;
                if (count == 0) {
                    msgCountView.setVisibility(View.GONE);
                } else {

                    msgCountView.setVisibility(View.VISIBLE);
                    msgCountView.setText(String.valueOf(count));
                }
            }
        }
                , new ThrowConsumer(getActivity()) {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });

    }


    private void queryMemebrInfo() {
        if (!TextUtils.equals(RMApplication.getInstance().getCurrentUser().login_status, "success")) {
            reflushMemberInfo(null);
            return;
        }
        Observable<BaseBean<MemberInfo>> netObservable = RetrofitService.getInstance().getApiService(UserApi.class).getMemberInfo().compose(bindToLifecycle()).compose(RxSchedulers.io_main())
                .filter(new Predicate<BaseBean<MemberInfo>>() {
                    @Override
                    public boolean test(BaseBean<MemberInfo> response) throws Throwable {
                        if (response != null && (response.user == null || TextUtils.equals(response.user.login_status, "success"))
                                && response.state && response.data != null) {
                            return true;
                        }
                        reflushMemberInfo(null);

                        return false;
                    }
                });
        netObservable.subscribe(baseBeanResponse -> {
            reflushMemberInfo(baseBeanResponse.data);
        }, new ThrowConsumer(getContext()));

    }

    private void queryUserCount() {
        if (!TextUtils.equals(RMApplication.getInstance().getCurrentUser().login_status, "success")) {
            mTvCollectionNum.setText("0");
            mTvHistoryNum.setText("0");
            mTvDiscountNum.setText("0");
        }

        RetrofitService.getInstance().getApiService(UserApi.class).getUserInfoCount()
                .compose(bindToLifecycle()).compose(RxSchedulers.io_main()).subscribe(new Consumer<BaseBean<UserCount>>() {
                    @Override
                    public void accept(BaseBean<UserCount> baseBeanResponse) {
                        UserCount userCount = baseBeanResponse.data;
                        LogUtil.e("----------请求返回的数据-----");

                        if (userCount != null) {
                            mTvCollectionNum.setText("" + userCount.like);
                            mTvHistoryNum.setText("" + userCount.browse);
                            mTvDiscountNum.setText("" + userCount.coupon);

                            if (userCount.banners != null && userCount.banners.size() > 0 && !haveBanner) {
                                haveBanner = true;
                                setBanner(userCount.banners);
                            }
                            setDownLoadVisible();
                        }
                    }
                }, new ThrowConsumer(getContext()));


    }

    private void queryGuessLike() {
        HashMap params = new HashMap<>();
        params.put("page", mPage);
        RetrofitService.getInstance().getApiService(GoodsApi.class).getGuessLike(params)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.state) {
                        DatasWrapper data = response.data;
                        if (data != null && data.list != null) {
                            if (mIsPersonalizeRecomend) {
                                mGroupGuesslike.setVisibility(View.VISIBLE);
                            }
                            mAdapter.addDatas(data.list);
                            if (data.list.size() < 10) {
                                mReshLayout.setNoMoreData(true);
                            }
                        }

                    } else {
                        mReshLayout.setEnableLoadMore(false);
                    }
                    mReshLayout.finishLoadMore();
                }, e -> {
                    mReshLayout.finishLoadMore();
                    if (mAdapter.getDatas() == null || mAdapter.getDatas().size() == 0) {
                        mReshLayout.setEnableLoadMore(false);
                    } else {
                        // Only a load-more fails with items shown: its page is asked for again.
                        mPage--;
                    }
                    LogUtil.e("guess like-error-> " + e.getMessage());
                });
    }


    private void reflushMemberInfo(MemberInfo memberInfo) {
        mCurrentmemberInfo = memberInfo;
        if (memberInfo == null) {
            //登录失败 未登录 身份信息
            mTvUerName.setText(getString(R.string.label_log_sign_in));
            mUserId.setText(getString(R.string.mine_describe));
            ImageManager.instance().disPlayImage(sdvHead, R.drawable.icon_profile_head);
            msgCountView.setVisibility(View.GONE);

        } else {
            //登录成功 设置用户头像 用户id
            if (!TextUtils.isEmpty(memberInfo.avatar)) {
                ImageManager.instance().disPlayImage(getContext(), sdvHead, memberInfo.avatar);
            } else {
                ImageManager.instance().disPlayImage(sdvHead, R.drawable.icon_profile_head);
            }
            mTvUerName.setVisibility(View.VISIBLE);
            mTvUerName.setText(TextUtils.isEmpty(memberInfo.name) ? "" : memberInfo.name);
            String cardId = "ID: " + memberInfo.member_id;
            mUserId.setText(cardId);
            memerId = memberInfo.member_id;
        }

    }


    /**
     * 更新消息标记数量
     */
    private void updateMsgCount() {

        memerId = application.getCurrentUser().member_id;
        if (memerId != 0) {
            // 登录了从本地数据库获取未读消息数量
            DbManager.getInstance().notifyMsgManager().queryUnreadNotifyMsgCounts(memerId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(count -> {
                if (count > 0) {
                    msgCountView.setVisibility(View.VISIBLE);
                    if (count < 99) {
                        msgCountView.setText(String.valueOf(count));
                    } else {
                        msgCountView.setText("99+");
                    }

                } else {
                    msgCountView.setVisibility(View.GONE);
                }

            }, throwable -> {

            });
        } else {
            msgCountView.setVisibility(View.GONE);
        }

    }

    private void registerReceiver() {
        mOnNoticationChangeListener = new NotificationReceiver.OnNoticationChangeListener() {
            @Override
            public void onNoticationChange(String type, HashMap<String, String> params) {
                if (TextUtils.equals("/member/info", type)) {
                    try {
                        if (params != null && !params.isEmpty()) {
                            reflushMemberInfo(notionParamsToMemberInfo(params));
                        } else {
                            queryMemebrInfo();
                        }
                    } catch (Exception e) {
                        queryMemebrInfo();
                    }

                }
            }
        };
        NotificationReceiver.instance().addOnNoticationChangeListener(mOnNoticationChangeListener);

        mNewMsgReciverListener = new NewMsgNotifyReceiver.OnNewMsgReciverListener() {
            @Override
            public void onNewMsgRecive(String msg) {
                LogUtil.e("broadcast receiver msg===   ");
                updateMsgCount();
            }
        };
        NewMsgNotifyReceiver.instance().addNewmsgReceiveListener(mNewMsgReciverListener);
    }

    private void unRegisterReceiver() {
        NotificationReceiver.instance().removeOnNoticationChangeListener(mOnNoticationChangeListener);
        NewMsgNotifyReceiver.instance().removeListener(mNewMsgReciverListener);
    }

    private MemberInfo notionParamsToMemberInfo(HashMap<String, String> params) throws Exception {
        if (mCurrentmemberInfo == null) {
            mCurrentmemberInfo = new MemberInfo();
        }
        String val = params.get("vip_need_baseinfo");
        if (!TextUtils.isEmpty(val)) {
            mCurrentmemberInfo.vip_need_baseinfo = Boolean.valueOf(val);
        }

        String name = params.get("name");
        if (!TextUtils.isEmpty(name)) {
            mCurrentmemberInfo.name = name;
        }
        String member_id = params.get("member_id");
        if (!TextUtils.isEmpty(member_id)) {
            mCurrentmemberInfo.member_id = Integer.valueOf(member_id);
        }
        String avatar = params.get("avatar");
        if (!TextUtils.isEmpty(avatar)) {
            mCurrentmemberInfo.avatar = avatar;
        }
        String mobile = params.get("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            mCurrentmemberInfo.mobile = mobile;
        }
        String account_type = params.get("account_type");
        if (!TextUtils.isEmpty(account_type)) {
            mCurrentmemberInfo.account_type = account_type;
        }
        String vip_state = params.get("vip_state");
        if (!TextUtils.isEmpty(vip_state)) {
            mCurrentmemberInfo.vip_state = vip_state;
        }
        String vip_expiry_date = params.get("vip_expiry_date");
        if (!TextUtils.isEmpty(vip_expiry_date)) {
            mCurrentmemberInfo.vip_expiry_date = vip_expiry_date;
        }
        String remold_state = params.get("remold_state");
        if (!TextUtils.isEmpty(remold_state)) {
            mCurrentmemberInfo.remold_state = remold_state;
        }
        String remold_url = params.get("remold_url");
        if (!TextUtils.isEmpty(remold_url)) {
            mCurrentmemberInfo.remold_url = remold_url;
        }
        String remold_time = params.get("remold_time");
        if (!TextUtils.isEmpty(remold_time)) {
            mCurrentmemberInfo.remold_time = remold_time;
        }
        String adviser_url = params.get("adviser_url");
        if (!TextUtils.isEmpty(adviser_url)) {
            mCurrentmemberInfo.adviser_url = adviser_url;
        }
        String adviser_unread = params.get("adviser_unread");
        if (!TextUtils.isEmpty(adviser_unread)) {
            mCurrentmemberInfo.adviser_unread = adviser_unread;
        }
        String goods_id = params.get("goods_id");
        if (!TextUtils.isEmpty(goods_id)) {
            mCurrentmemberInfo.goods_id = goods_id;
        }
        String amount = params.get("amount");
        if (!TextUtils.isEmpty(amount)) {
            mCurrentmemberInfo.amount = amount;
        }
        return mCurrentmemberInfo;
    }

    @Override
    protected Observable<ApiResponse> getObservable(HashMap map) {
        return null;
    }

    @Override
    protected void onCompleteLoadData(Object obj) {

    }

    @Override
    protected void addParams(HashMap params) {
        super.addParams(params);
    }


    private void setBanner(List<UserCount.Banner> bounds) {
        if (bounds == null || bounds.isEmpty()) {
            return;
        }
        mllBannerContainer.setVisibility(View.VISIBLE);
        if (mXbanner != null) {
            mXbanner.setOnItemClickListener((banner, model, view, position) -> {
                UserCount.Banner bannerItem = (UserCount.Banner) model;
                NMEventHandle.instance().hanleStr(getContext(), bannerItem.link);
            });
            mXbanner.loadImage((banner, model, view, position) -> {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view;
                UserCount.Banner bannerItem = (UserCount.Banner) model;
                ImageManager.instance().disPlayImage(getContext(), simpleDraweeView, bannerItem.image, R.color.transparent);
            });
            mXbanner.setAutoPlayAble(bounds.size() > 1);
            mXbanner.setIsClipChildrenMode(false);
            mXbanner.setBannerData(R.layout.layout_banner_round_simpledraeeview, bounds);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        queryUserCount();
        if (mXbanner != null && haveBanner) {
            mXbanner.startAutoPlay();
        }

        boolean handlePersonalizedRecommend = RMApplication.getInstance().isHandlePersonalizedRecommend();

        if (handlePersonalizedRecommend != mIsPersonalizeRecomend) {
            mIsPersonalizeRecomend = handlePersonalizedRecommend;
            configByPersonalizedRecommend(mIsPersonalizeRecomend);
        }

    }

    private void configByPersonalizedRecommend(boolean handlePersonalizedRecommend) {
        if (handlePersonalizedRecommend) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mFooterView.setVisibility(View.VISIBLE);
            if (mAdapter.getDatas().size() > 0) {
                mGroupGuesslike.setVisibility(View.VISIBLE);
            }
            mReshLayout.setOnLoadMoreListener(refreshLayout -> {
                LogUtil.e("hyz--> refreshlayout------------- ");
                mPage++;
                queryGuessLike();
            });
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mFooterView.setVisibility(View.GONE);
            mGroupGuesslike.setVisibility(View.GONE);
            mReshLayout.setOnLoadMoreListener(null);
        }
    }

    private void initGuessLike() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new MineAdapter(getActivity());
        mAdapter.setOnItemClickListener((good, index, holder) -> {
            if (good != null) {
                SkipActivityService.toBoxItemDetail(getActivity(), good.id, "mine");
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mReshLayout.setEnableRefresh(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mXbanner != null && haveBanner) {
            mXbanner.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
        mSimpleImmersionProxy.onDestroy();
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mSimpleImmersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).fitsSystemWindows(true).statusBarColor(R.color.mine_bg).init();
    }

    private void setDownLoadVisible() {
    }

}
