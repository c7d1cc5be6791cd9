/*
 * MainActivity is the tabbed home screen. It builds four bottom-navigation tabs and shows one
 * fragment per tab, each tagged "frag" plus its index, creating each fragment on first selection
 * and afterwards hiding or showing it. After a recreate, it tidies the fragments restored from
 * saved state before the tabs are set up. It also keeps an optional floating ad per tab, a
 * no-network tip, a two-press exit and a message-socket login that follows the login status and
 * login events. Network and notification receivers, and the network listener, are registered in
 * create and released in onDestroy.
 */
package com.galriza.doya.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.galriza.commonview.zxarcnav.ArcBottomNavView;
import com.galriza.commonview.zxarcnav.BottomNavSelectedListener;
import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.api.MessageApi;
import com.galriza.doya.api.RmMallApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.app.RMApplication;
import com.galriza.doya.beans.App;
import com.galriza.doya.beans.SearchWord;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.HomeHeadItemBean;
import com.galriza.doya.beans.beanv2.MsgToken;
import com.galriza.doya.beans.eventbus.EventBusCode;
import com.galriza.doya.beans.eventbus.LoginStatusChanged;
import com.galriza.doya.beans.eventbus.MessageEvent;
import com.galriza.doya.common.BindEventBus;
import com.galriza.doya.fragments.category.CategoryFragment_v;
import com.galriza.doya.fragments.mine.MineFragment;
import com.galriza.doya.im.SocketManager;
import com.galriza.doya.receiver.AppCloseReceiver;
import com.galriza.doya.receiver.NetworkChangeReceiver;
import com.galriza.doya.receiver.NewMsgNotifyReceiver;
import com.galriza.doya.receiver.NotificationReceiver;
import com.galriza.doya.service.RMUpdateService;
import com.galriza.doya.utils.ToastUtils;
import com.galriza.doya.v2.displays.DisplayFragment;
import com.galriza.doya.v2.home.HomeFramentV2;
import com.galriza.doya.views.TipsView;
import com.galriza.doya.views.event.NMEventHandle;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.yanzhenjie.permission.AndPermission;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.common.utils.JsonUtil;
import com.teltator.common.utils.LogUtil;
import com.teltator.imageserver.ImageManager;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@BindEventBus
public class MainActivity extends BaseActivity {

    @BindView(R.id.arc_bottom_nav)
    ArcBottomNavView mBottomNavView;

    @BindView(R.id.vs_tips)
    ViewStub mTipsViewStub;
    /**
     * Inflated from mTipsViewStub on the first network change and reused after that.
     */
    private TipsView mTipsView;
    private App mApp;
    private View mLastTabView;

    private SimpleDraweeView mFloodActSimpleDraweeView;
    private boolean mSplashRemouldVisablity;

    @BindView(R.id.vs_activity_flood)
    ViewStub mFloodActivityViewStub;

    /**
     * 首页
     */
    public static final int PAGE_HOME = 0;
    /**
     * 分类
     */
    public static final int PAGE_CATEGORY = 1;
    /**
     * 课堂
     */
    public static final int PAGE_CLASSROOM = 2;
    /**
     * 我的
     */
    public static final int PAGE_MIME = 3;

    /**
     * Tag used for logging.
     */
    private static final String TAG = "MainActivity";


    private static final int PERMISSION_REQUEST = 0x400 + 1;
    private NetworkChangeReceiver.OnNetworkChangeListener mNetWorkChangeStatuListener;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long exitTime = 0;


    /**
     * Prefix for fragment tags. Tab 2, for example, uses the tag "frag2", which lets a fragment be
     * found again after a recreate.
     */
    private static final String TAG_FRAGMENT = "frag";

    /**
     * Static, so it is shared by every MainActivity instance. It is only set when restoring state,
     * to the tab index saved by onSaveInstanceState.
     */
    private static int DEFAULT_PAGE;


    private static final String KEY_TABEL_INDEX = "tabIndex";
    /**
     * The fragment shown by the last changeFragment call. It is hidden on the next switch.
     */
    private Fragment mLastFragment;

    /**
     * Ad data keyed by tab index. A tab without an entry shows no floating ad.
     */
    private SparseArray<HomeHeadItemBean> mRightBottomAdDatas;
    private SimpleDraweeView mFloodActivitySimpleDraweeView;
    /**
     * Index of the visible tab. It is -1 until changeFragment first runs, and -1 is what gets
     * saved if no tab was chosen.
     */
    private int mCurrentFragmentIndex = -1;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }


    @Override
    protected void create(Bundle savedInstanceState) {
        // On a recreate, the fragment manager brings back the old tab fragments. The saved tab's
        // fragment is hidden and every other restored one is removed. A saved index of -1 matches
        // no tab, so all of them are removed.
        if (savedInstanceState != null) {
            DEFAULT_PAGE = savedInstanceState.getInt(KEY_TABEL_INDEX);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            LogUtil.e("mbottomNavView size :  " + mBottomNavView.getChildCount());
            // The nav items are only added in initListener, so the tabs are counted from the
            // PAGE_ constants.
            for (int i = 0; i <= PAGE_MIME; i++) {
                Fragment fragmentByTag = fragmentManager.findFragmentByTag(TAG_FRAGMENT + i);
                if (fragmentByTag != null) {
                    if (i != DEFAULT_PAGE) {//当前显示的fragment的index
                        ft.remove(fragmentByTag);
                    } else {
                        // The saved tab's fragment is kept but hidden, so changeFragment can find
                        // it again by tag and show it instead of adding a second copy.
                        ft.hide(fragmentByTag);
                    }
                }
            }
            // commitNow runs the removals at once, before initListener sets the tabs, which may
            // add fragments under the same tags.
            ft.commitNowAllowingStateLoss();
        }

        isNeedReboot = false;
        ImmersionBar.with(this).init();

        initListener();
        registerReceiver();
        registerReceiverListener();


        init();
        // The socket token is fetched only when the stored user's login_status is "success". Later
        // changes arrive through receiveMessageEvent.
        if(TextUtils.equals("success",application.getCurrentUser().login_status))
            getSocketToken();
    }

    /**
     * Handles a pending push stored in shared preferences. The three keys are cleared before the
     * push is handled, so it runs only once. A non-empty pushurl is handed to NMEventHandle and
     * returns early, which skips loadHotWords and the setChatIsForeground(false) call. An empty
     * url falls through to both.
     */
    private void init() {
        boolean openpush = RMSharedPreference.getInstance().getBooleanValue("openpush", false);
        if (openpush) {
            String pushurl = RMSharedPreference.getInstance().getString("pushurl");
            String pushtitle = RMSharedPreference.getInstance().getString("pushtitle");
            RMSharedPreference.getInstance().setValue("openpush", false);
            RMSharedPreference.getInstance().setValue("pushurl", "");
            RMSharedPreference.getInstance().setValue("pushtitle", "");
            if (!TextUtils.isEmpty(pushurl)) {
                NMEventHandle.instance().hanleStr(this, pushurl, pushtitle);
                return;
            }
        }
        loadHotWords();
        SocketManager.instance().setChatIsForeground(false);
    }

    /**
     * The order of navDatas fixes each tab's index: 0 home, 1 category, 2 "童潮", 3 mine. These
     * match the PAGE_ constants used in changeFragment. Each selection is routed to
     * changeFragment.
     */
    private void initListener() {
        ArrayList<ArcBottomNavView.NavBean> navDatas = new ArrayList<>();
        navDatas.add(new ArcBottomNavView.NavBean(R.drawable.nav_home_nomal, R.drawable.nav_home_select, "首页"));
        navDatas.add(new ArcBottomNavView.NavBean(R.drawable.nav_cate_nomal, R.drawable.nav_cate_select, "分类"));
        navDatas.add(new ArcBottomNavView.NavBean(R.drawable.nav_tc_nomal, R.drawable.nav_tc_select, "童潮"));
        navDatas.add(new ArcBottomNavView.NavBean(R.drawable.nav_mine_nomal, R.drawable.nav_mine_select, "我的"));
        mBottomNavView.setOnBottomNavSelectedListener(new BottomNavSelectedListener() {
            @Override
            public void onTabSeclected(int tabIndex) {
                changeFragment(tabIndex);
            }
       });
        mBottomNavView.setNavDatas(navDatas, 0);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the visible tab so create can keep only that fragment after a recreate.
        outState.putInt(KEY_TABEL_INDEX, mCurrentFragmentIndex);
    }

    /**
     * 切换fragment
     */
    private void changeFragment(int position) {
        Fragment targetFragment = null;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        String targetFragTag = TAG_FRAGMENT + position;
        Fragment fragmentByTag = fragmentManager.findFragmentByTag(targetFragTag);
        if (fragmentByTag == null) {//该fragment不存在，需要去创建
            switch (position) {
                case PAGE_HOME:
                    fragmentByTag = new HomeFramentV2();
                    break;
                case PAGE_CATEGORY:
                    fragmentByTag = new CategoryFragment_v();
                    break;
                case PAGE_CLASSROOM:
                    fragmentByTag = new DisplayFragment();
                    break;
                case PAGE_MIME:
                    fragmentByTag = new MineFragment();
                    break;
            }
            ft.add(R.id.frame_Layout, fragmentByTag, targetFragTag);
        }
        targetFragment = fragmentByTag;

        //之前的fragment
        if (mLastFragment != null) {
            ft.hide(mLastFragment);
        }

        ft.show(targetFragment);
        // commitAllowingStateLoss does not throw if the state was already saved, but the change
        // may then be lost on restore.
        ft.commitAllowingStateLoss();

        mLastFragment = targetFragment;
        // The index is updated before changeRightBottomStatus, which looks up the ad for the new
        // tab.
        mCurrentFragmentIndex = position;

        changeRightBottomStatus();
    }

    /**
     * Replacing the data refreshes the floating ad for the current tab straight away. Passing null
     * hides it.
     */
    public void setmRightBottomAdDatas(SparseArray<HomeHeadItemBean> mRightBottomAdDatas) {
        this.mRightBottomAdDatas = mRightBottomAdDatas;
        changeRightBottomStatus();
    }

    /**
     * A ViewStub can be inflated only once, so the floating view is inflated on the first non-null
     * data and kept in a field. Its click handler reads mCurrentFragmentIndex when the click
     * happens, so one view serves every tab. For example, with an entry only at key 0, tab 0 shows
     * that image and tab 1 hides the view. Before any tab is chosen, the index is -1, so the view
     * stays hidden.
     */
    private void changeRightBottomStatus() {
        if (mRightBottomAdDatas != null) {
            if (mFloodActivitySimpleDraweeView == null) {
                mFloodActivitySimpleDraweeView = (SimpleDraweeView) mFloodActivityViewStub.inflate();
                mFloodActivitySimpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeHeadItemBean homeHeadItemBean = mRightBottomAdDatas.get(mCurrentFragmentIndex);
                        if (homeHeadItemBean != null) {
                            NMEventHandle.instance().hanleStr(MainActivity.this, homeHeadItemBean.link, true);
                        }
                    }
                });
            }
            HomeHeadItemBean homeHeadItemBean = mRightBottomAdDatas.get(mCurrentFragmentIndex);
            if (homeHeadItemBean != null) {
                mFloodActivitySimpleDraweeView.setVisibility(View.VISIBLE);
                ImageManager.instance().disPlayImage(this, mFloodActivitySimpleDraweeView, homeHeadItemBean.image, R.color.transparent, false);
            } else {
                mFloodActivitySimpleDraweeView.setVisibility(View.GONE);
            }
        } else {
            if (mFloodActivitySimpleDraweeView != null)
                mFloodActivitySimpleDraweeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses are needed to exit. A press more than 2000 ms after the last recorded one
        // shows a toast and resets the timer. For example, presses at t and t+1500 close the
        // activity, while a second press at t+2500 only shows the toast again. Closing also sends
        // the app-close broadcast.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastUtils.show(application.getApplicationContext(), R.string.label_click_again_close_nanyibang);
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            AppCloseReceiver.instance().sendBroadReceiver(RMApplication.getInstance().getApplicationContext());
        }
    }

    /**
     * Registered with the application context. They must be paired with unRegisterReceiver in
     * onDestroy.
     */
    private void registerReceiver() {
        NetworkChangeReceiver.instance().registerNetworkReceiver(getApplicationContext());
        NewMsgNotifyReceiver.instance().registerNotifyReceiver(getApplicationContext());
        NotificationReceiver.instance().registerNotificationReceiver(getApplicationContext());
    }

    private void unRegisterReceiver() {
        NetworkChangeReceiver.instance().unRegisterNetworkReceiver(getApplicationContext());
        NotificationReceiver.instance().unRegisterNotificationChangeReceiver(getApplicationContext());
        NewMsgNotifyReceiver.instance().unRegisterNotifyReciver(getApplicationContext());
    }

    private void registerReceiverListener() {
        // The tips view is inflated on the first callback. It is shown only when neither mobile
        // nor wifi is available, and hidden otherwise.
        mNetWorkChangeStatuListener = new NetworkChangeReceiver.OnNetworkChangeListener() {
            @Override
            public void onNetworkChange(boolean hasMobile, boolean hasWifi) {
                if (mTipsView == null) {
                    mTipsView = (TipsView) mTipsViewStub.inflate();
                }
                if (!hasWifi && !hasMobile) {
                    mTipsView.show();
                } else {
                    mTipsView.hide();
                }
            }
        };
        NetworkChangeReceiver.instance().addOnNetworkChangeListener(mNetWorkChangeStatuListener);
    }

    private void unRegisterRectiverListener() {
        NetworkChangeReceiver.instance().removeOnNetworkChangeListener(mNetWorkChangeStatuListener);
    }

    //update app******************************************************************************************************************/

    private void startUpDateApp() {
        AndPermission.with(this).runtime().permission(
                "android.permission.WRITE_EXTERNAL_STORAGE"
        ).onGranted(permissions -> {
        }).onDenied(permissions -> {
        }).start();

    }

    /**
     * Starts RMUpdateService, passing mApp.url and the app name as intent extras.
     */
    private void toUpdateAppServices() {
        Intent updateServiceIntent = new Intent(this, RMUpdateService.class);
        updateServiceIntent.putExtra("titleId", "-----");
        updateServiceIntent.putExtra("fileName", "");
        updateServiceIntent.putExtra("url", mApp.url);
        updateServiceIntent.putExtra("appname", getResources().getString(R.string.app_name));
        startService(updateServiceIntent);
    }

    /**
     * token
     */
    private void getSocketToken() {
        // The request runs on an io thread and its result is handled on the main thread. A
        // response with no data only logs. Otherwise the token is used to log the socket in.
        // Errors are only logged.
        RetrofitService.getInstance().getApiService(MessageApi.class)
                .getMessageToken()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponseV2<MsgToken>>() {
                    @Override
                    public void accept(ApiResponseV2<MsgToken> result) {
                        MsgToken data = result.data;
                        if (data == null) {
                            LogUtil.e("token is null----");
                        } else {
                            String token = data.token;
                            LogUtil.e("--msg-token-- received");
                            SocketManager.instance().loginSocket(MainActivity.this, token);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.e("gettoken error: "+throwable.toString());
                    }
                });
    }

    /**
     * Sends an empty parameter map. Responses with null data are filtered out. A non-empty list is
     * stored as JSON under "hotwords". An empty list leaves the stored value unchanged. Errors go
     * to ThrowConsumer.
     */
    private void loadHotWords() {
        HashMap<String, Object> hashMap = new HashMap<>();
        RetrofitService.getInstance().getApiService(RmMallApi.class)
                .searchAssocianltion(hashMap)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).filter(new Predicate<ApiResponseV2<List<SearchWord>>>() {
            @Override
            public boolean test(ApiResponseV2<List<SearchWord>> listApiResponseV2) {
                return listApiResponseV2 != null && listApiResponseV2.data != null;
            }
        }).map(new Function<ApiResponseV2<List<SearchWord>>, List<SearchWord>>() {
            @Override
            public List<SearchWord> apply(ApiResponseV2<List<SearchWord>> listApiResponseV2) {
                return listApiResponseV2.data;
            }
        }).subscribe(new Consumer<List<SearchWord>>() {
            @Override
            public void accept(List<SearchWord> searchWords) {
                if (searchWords != null && searchWords.size() > 0) {
                    String json = JsonUtil.toJSON(searchWords);
                    if (!TextUtils.isEmpty(json))
                        RMSharedPreference.getInstance().setValue("hotwords", json);
                }

            }
        }, new ThrowConsumer(MainActivity.this));
    }

    @Override
    protected void receiveMessageEvent(MessageEvent event) {
        if (event != null) {
            int msgType = event.getMsgType();
            // Only LOGIN_CHANGED is handled. Other message types pass through the switch with no
            // effect.
            switch (msgType) {
                // A LOGIN_CHANGED event carries a LoginStatusChanged. "success" fetches a token and logs the
                // socket in. "error" logs it out. Any other status is ignored.
                case EventBusCode.LOGIN_CHANGED:
                    LoginStatusChanged loginStatusChanged = (LoginStatusChanged) event.getData();
                    if (loginStatusChanged != null) {
                        if (TextUtils.equals("success",loginStatusChanged.status)){
                            getSocketToken();
                        }else if (TextUtils.equals("error",loginStatusChanged.status)){
                            SocketManager.instance().logoutSocket(this);
                        }
                    }
                    break;
            }
        }

    }




    @Override
    protected void onDestroy() {
        // The listener and receivers are released before super.onDestroy. The socket service is
        // unbound after it.
        unRegisterRectiverListener();
        unRegisterReceiver();
        AllenVersionChecker.getInstance().cancelAllMission();
        super.onDestroy();

        SocketManager.instance().unbindService(this);
    }

    private void hideOtherFragment() {
    }
}
