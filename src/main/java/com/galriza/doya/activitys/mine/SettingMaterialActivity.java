/*
 * Runs the settings screen. It shows the login state and app version, opens screens and web pages,
 * flips the personalised-recommendation flag, and handles logout. Logout runs login, then a
 * confirmation dialog, then the logout request, then logoutLocal. logoutLocal clears stored
 * preferences, user objects, network cookies, the web service's cookies through a Messenger, and
 * any third-party authorization, then posts a login-changed event. The service connection and
 * messenger stay in fields so later cookie clears reuse them, and onDestroy unbinds. Fast taps on
 * a dev view can reveal a button that opens TestActivity.
 */
package com.galriza.doya.activitys.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.ThemeSingleton;
import com.galriza.doya.R;
import com.galriza.doya.activitys.TestActivity;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.app.RMApplication;
import com.galriza.doya.beans.eventbus.EventBusCode;
import com.galriza.doya.beans.eventbus.LoginStatusChanged;
import com.galriza.doya.ipc.WebHandleService;
import com.galriza.doya.net.RxSchedulers;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.AppHelper;
import com.galriza.doya.utils.EventBusUtil;
import com.galriza.doya.utils.NotificationUtils;
import com.galriza.doya.utils.PushHelper;
import com.galriza.doya.utils.UmengUtil;
import com.galriza.doya.views.PreferenceView;
import com.galriza.doya.views.dialog.ProtocolDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.netserver.RetrofitService;

import java.util.HashMap;
import java.util.Map;

public class SettingMaterialActivity extends BaseActivity {
    private static final String TAG = SettingMaterialActivity.class.getSimpleName();
    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private static final int STORAGE_AND_CAMERA_PERMISSIONS = 2;
    private static final int DURING = 1;

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.appBar)
    AppBarLayout mAppbarLayout;
    @BindView(R.id.tv_title)
    TextView mTitleTextView;
    @BindView(R.id.tv_login)
    TextView mLoginTextView;
    @BindView(R.id.coordinatorLayout)
    View mCoordinatorLayout;
    @BindView(R.id.pfv_modify_psd)
    View mModifyPsdView;
    @BindView(R.id.pfv_push)
    PreferenceView mPfvPushMangerView;
    @BindView(R.id.pfv_prefer)
    PreferenceView mPfvPreferenceView;
    @BindView(R.id.pfv_logout)
    PreferenceView mPfvLogoutView;
    @BindView(R.id.pfv_version)
    PreferenceView mPfviewVision;

    private ServiceConnection mConnection;
    private Messenger messenger;
    private Toast mShowDeveloperToast;

    @Override
    protected void create(Bundle savedInstanceState) {
        initData();
        initListener();
    }

    /**
     * The number of taps needed to reveal the test button, and the size of the mHits window.
     */
    static final int COUNTS = 8;// 点击次数
    /**
     * The window in milliseconds: all COUNTS taps must fall within 3000 ms.
     */
    static final int DURATIONS = 3 * 1000;// 规定有效时间

    /**
     * Uptime of the last COUNTS taps, oldest first. Zero slots are taps that have not happened
     * yet.
     */
    long[] mHits = new long[COUNTS];
    int counts = 5;

    /**
     * The test button that countsClickListener makes visible.
     */
    private Button dev;

    private void initData() {
        setToolBar();
        AppHelper.setViewElevation(mAppbarLayout, getResources().getDimension(R.dimen.dp_appbar_elevation_light));

        dev = findViewById(R.id.test);
        dev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SettingMaterialActivity.this, TestActivity.class));
                }
            }
        );

        // Taps on this view feed the hidden-button counter.
        findViewById(R.id.dev).setOnClickListener(
                        v -> countsClickListener()
        );
        //1.被点击的次数  2.从第一次点击到最后一次点击的时长

        mPfviewVision.setWidgetText(AppHelper.getVersion(this) + "");

        // getWidgetView can return null; the tip label is only set when a widget view exists.
        View prefView = mPfvPreferenceView.getWidgetView();
        if (prefView != null) {
            TextView tipView = prefView.findViewById(R.id.tv_tip);
            // The label reflects the application-wide flag, the same one togglePreference flips.
            tipView.setText(RMApplication.getInstance().isHandlePersonalizedRecommend()?"已开启":"已关闭");
        }
    }

    private void initListener() {
        setNeedLoginClickListener(mModifyPsdView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SkipActivityService.toModifyPsd(SettingMaterialActivity.this);
            }
        });

        setNeedLoginClickListener(mPfvLogoutView, v -> {
            // This handler checks login_status itself and shows a toast instead of opening account
            // closing when the status is not "success".
            if (!TextUtils.equals("success", application.getCurrentUser().login_status)) {
                showToastMessage("您未登陆");
            } else
                SkipActivityService.toCloseAccount(SettingMaterialActivity.this);
            });
    }

    private void setToolBar() {
        mTitleTextView.setText(R.string.page_setting);
        mToolBar.setNavigationIcon(AppHelper.geBackDrawable(this));
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingMaterialActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so the label follows a login or logout done on another
        // screen.
        if (TextUtils.equals("success", application.getCurrentUser().login_status)) {
            mLoginTextView.setText(R.string.label_login_back);
        } else {
            mLoginTextView.setText(R.string.label_login);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_AND_CAMERA_PERMISSIONS:
                // Only the first grant result decides whether the denial message is shown.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showMessage("权限被禁止", mCoordinatorLayout);
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick(R.id.pfv_push)
    public void toPermissiontSetting() {
        // Push settings and the preference toggle both need PushHelper to report that it is
        // initialised. Otherwise the protocol dialog is shown and nothing else happens.
        if (!PushHelper.checkIsInit(getApplicationContext())) {
            openProtocolDialog();
            return;
        }
        NotificationUtils.oppenNotificationSetting(this);
    }

    @OnClick(R.id.pfv_prefer)
    public void togglePreference() {
        if (!PushHelper.checkIsInit(getApplicationContext())) {
            openProtocolDialog();
            return;
        }
        View prefView = mPfvPreferenceView.getWidgetView();
        if (prefView != null) {
            TextView tipView = prefView.findViewById(R.id.tv_tip);
            // The flag is inverted and written back before the label is set, so label and stored
            // value show the same state.
            boolean flag = !RMApplication.getInstance().isHandlePersonalizedRecommend();// 开关存于这里
            RMApplication.getInstance().setHandlePersonalizedRecommend(flag);
            tipView.setText(flag ? "已开启" : "已关闭");
        }
    }

    private void openProtocolDialog(){
        ProtocolDialog dialog = ProtocolDialog.create(false,
                ThemeSingleton.get().widgetColor,
                getString(R.string.label_user_protocol),
                null);
        dialog.showProtorlOption(this);
    }

    @OnClick(R.id.pfv_protocol)
    public void toProtocol(){
        // Each of these four handlers opens a fixed page in the app's web activity.
        SkipActivityService.toWebActivity(this, "https://www.appsite.example/public/protocol.html");
    }

    @OnClick(R.id.pfv_privacy)
    public void toPrivacy(){
        SkipActivityService.toWebActivity(this, "https://www.appsite.example/public/privacy.html");
    }

    //个人信息收集清单
    @OnClick(R.id.pfv_privacy_collect_list)
    public void toPrivacyCollectList(){
        SkipActivityService.toWebActivity(this, "https://wx.mallsite.example/mall/privacy/collect");
    }

    @OnClick(R.id.pfv_privacy_share_list)
    public void toPrivacyShareList(){
        SkipActivityService.toWebActivity(this, "https://www.appsite.example/public/sdks.html");
    }

    @OnClick(R.id.cv_login)
    public void login() {
        // Users who are not logged in go to the login screen. Logged-in users get a confirmation
        // dialog, and only its positive button runs logout.
        if (!TextUtils.equals("success", application.getCurrentUser().login_status)) {
            SkipActivityService.toLogin(this);
        } else {
            new MaterialDialog.Builder(this).content(R.string.label_logout_tip).positiveText(R.string.label_logout).positiveColorRes(R.color.color_logout_text)
                    .negativeColorRes(R.color.gray_79).negativeText(R.string.label_cancle).contentLineSpacing(1.2f).contentGravity(GravityEnum.CENTER)
                    .buttonsGravity(GravityEnum.CENTER).onAny(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    switch (which) {
                        case POSITIVE:
                            logout();
                            break;
                        default:
                            // Any other button just closes the dialog if it is still showing.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            break;
                    }
                }
            }).show();
        }
    }

    /**
     * Ends the session on the device. member_id is read for deleteAlignsId before setUser(null)
     * drops the current user, so that call must stay first. The final event with "error" lets
     * EventBus subscribers react to the logged-out state.
     */
    private void logoutLocal() {
        RMSharedPreference.getInstance().logout();
        UmengUtil.deleteAlignsId(application.getCurrentUser().member_id + "");
        application.setUser(null);
        application.setUserInfo(null);
        application.setFeatureList(null);
        // Clears the network client's cookies. removeCookie then sends MSG_CLEAR_COOKIE to
        // WebHandleService.
        RetrofitService.getInstance().clearCookie();
        removeCookie();
        logoutPlatform();
        EventBusUtil.postEvent(EventBusCode.LOGIN_CHANGED, new LoginStatusChanged("error"));
        mLoginTextView.setText(R.string.label_login);
    }

    private void logout() {
        // The logout request is sent with an empty parameter map.
        Map<String, String> params = new HashMap<>();
        RetrofitService.getInstance().getApiService(UserApi.class).loginout(params).compose(RxSchedulers.io_main())
                .subscribe(response -> {
                    // Success and error both call logoutLocal, so the local session ends even when
                    // the request fails, or after the user has left this screen.
                    logoutLocal();
                    showToastMessage("已退出登录");
                }, e -> logoutLocal());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.pfv_weixin_user)
    public void copyWeixin() {
        // Copies a fixed string resource to the clipboard as plain text with a null label, then
        // shows a confirmation message on the coordinator layout.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, getString(R.string.label_setting_nanyibang_weixin)));
        showMessage(getString(R.string.label_setting_nanyibang_copy_success), mCoordinatorLayout);
    }

    @OnClick(R.id.pfv_about)
    public void about() {
        SkipActivityService.toAbout(this);
    }

    private void removeCookie() {
        // If no connection or messenger exists yet, this binds the service and sends
        // MSG_CLEAR_COOKIE once connected. Otherwise it sends straight through the kept messenger.
        if (mConnection == null || messenger == null) {
            // On connect, the messenger is stored, so later calls take the else branch and send
            // directly.
            mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    messenger = new Messenger(iBinder);
                    Message msg = Message.obtain(null, WebHandleService.MSG_CLEAR_COOKIE);
                    try {
                        messenger.send(msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                }
            };
            // BIND_AUTO_CREATE creates the service if needed. The clear message goes out only in
            // onServiceConnected, after removeCookie has already returned.
            bindService(new Intent(this, WebHandleService.class), mConnection, BIND_AUTO_CREATE);
        } else {
            Message msg = Message.obtain(null, WebHandleService.MSG_CLEAR_COOKIE);
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when removeCookie created a connection during this screen's life.
        if (mConnection != null) {
            unbindService(mConnection);
        }
    }

    private void logoutPlatform() {
        // The stored platformString maps weixin, tencent and weibo to their SHARE_MEDIA values.
        // Any other non-empty value leaves share_media null but still calls deleteOauth, and an
        // empty value skips revocation.
        String value = RMSharedPreference.getInstance().getValue("platformString");
        if (!TextUtils.isEmpty(value)) {
            SHARE_MEDIA share_media = null;
            if (value.equals("weixin")) {
                share_media = SHARE_MEDIA.WEIXIN;
            } else if (value.equals("tencent")) {
                share_media = SHARE_MEDIA.QQ;
            } else if (value.equals("weibo")) {
                share_media = SHARE_MEDIA.SINA;
            }
            // All listener callbacks are empty, so the outcome of revoking the authorization is
            // not acted on.
            UMShareAPI.get(this).deleteOauth(this, share_media, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_material;
    }

    @Override
    public void showToastMessage(String pMessage) {
        try {
            if (this.mShowDeveloperToast == null) {
                this.mShowDeveloperToast = Toast.makeText(this, pMessage, Toast.LENGTH_SHORT);
            } else {
                this.mShowDeveloperToast.setText(pMessage);
            }
            this.mShowDeveloperToast.show();
        } catch (Exception e) {

        }

    }

    private void countsClickListener(){
        // Example: with taps at uptime 10000, 10400, … 12800 ms (8 taps), mHits[0] is 10000 and
        // 10000 ≥ 12800−3000, so the button shows. With fewer than 8 taps mHits[0] is still 0,
        // which fails once uptime exceeds 3000 ms. Resetting the array means the next reveal needs
        // 8 fresh taps.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length-1);//把从第二位至最后一位之间的数字复制到第一位至倒数第一位
        mHits[mHits.length-1] = SystemClock.uptimeMillis();//记录本次点击时间（开机以来的毫秒数）
        if ( mHits[0] >= (SystemClock.uptimeMillis()-DURATIONS)) {//最早一次点击在规定有效时间内
            mHits = new long[COUNTS];//重新初始化数组
            dev.setVisibility(View.VISIBLE);
        }
    }
}
