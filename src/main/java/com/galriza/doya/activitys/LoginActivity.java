/*
 * Signs a user in by three routes: phone number and password, third-party authorization through
 * UMShareAPI, and a register screen whose result comes back in onActivityResult. The password
 * route and the third-party route both ask the server for a User, store it on the application, and
 * then call getLoginUserInfo. getLoginUserInfo stores a UserInfo and calls loginSuccesReturn,
 * which posts login events and finishes. The third-party flow keeps state between callbacks in
 * mCurrentThirdParamsMap, mCurrentPlatForm and mCurrentPlatformString. doAuth2 sets them, and
 * thirdLogin and uploadThridUserInfo read them. mLoadingView is shown when a chain starts and is
 * hidden in its failure branches or once the member info arrives.
 */
package com.galriza.doya.activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.app.RMApplication;
import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.BaseBean;
import com.galriza.doya.beans.MemberInfo;
import com.galriza.doya.beans.Status;
import com.galriza.doya.beans.eventbus.EventBusCode;
import com.galriza.doya.beans.eventbus.LoginStatusChanged;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.AppHelper;
import com.galriza.doya.utils.EventBusUtil;
import com.galriza.doya.utils.StringUtil;
import com.galriza.doya.utils.UmengUtil;
import com.galriza.doya.views.dialog.LoadingView2;
import com.google.android.material.textfield.TextInputLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teltator.common.beans.User;
import com.teltator.common.beans.UserInfo;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.common.utils.LogUtil;
import com.teltator.common.utils.RegExpUtil;
import com.teltator.netserver.RetrofitService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity {

    /**
     * Request code that register passes to the register screen and that onActivityResult matches,
     * together with RESULT_OK, before uploading a profile.
     */
    public static final int REQUEST_CODE_REGISTER = 1001;
    @BindView(R.id.et_username)
    EditText mEditTextUserName;
    @BindView(R.id.iv_delete)
    ImageButton mDeleteView;
    @BindView(R.id.et_psd)
    EditText mEtPsd;
    @BindView(R.id.til_username)
    TextInputLayout mUserNameTextInputLayout;
    @BindView(R.id.til_psd)
    TextInputLayout mPsdTextInputLayout;
    @BindView(R.id.btn_login)
    AppCompatButton mBtnLogin;
    @BindView(R.id.loadingView)
    LoadingView2 mLoadingView;
    @BindView(R.id.iv_left_arrow)
    ImageView mivBack;
    @BindView(R.id.tv_register_now)
    TextView mRegisterNow;
    @BindView(R.id.frame_Layout)
    FrameLayout mFrameLayout;
    //协议选中与未选中标识
    @BindView(R.id.cb_protol)
    CheckBox checkBox;
    /**
     * 底部快速注册登录TextView
     */
    @BindView(R.id.tv_login_quick)
    TextView mTvQuickLogin;
    @BindView(R.id.tv_bottom_text)
    TextView mTvBottomTip;
    /**
     * Used both as the intent extra key read from the register result and as the parameter key
     * sent to postUserInfo, so the two must stay in agreement.
     */
    public static final String KEY_NICK_NAME = "nickName";
    private static final String TAG = "LoginActivity";
    /**
     * Obtained in initData; create must run initData before any auth button is tapped, or doAuth2
     * and uploadThridUserInfo would use a null reference.
     */
    private UMShareAPI mShareApi;
    private String mCurrentPlatformString = "";
    /**
     * Raw key/value map from the last successful authorization; uploadThridUserInfo copies it into
     * the profile upload and re-requests platform info when it is still null.
     */
    private Map<String, String> mCurrentThirdParamsMap;
    private SHARE_MEDIA mCurrentPlatForm;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    /**
     * initToolBar wires click listeners and initData builds the text pipelines and the agreement
     * text, so both need the views that BaseActivity binds through getLayoutResId.
     */
    @Override
    protected void create(Bundle savedInstanceState) {
        initToolBar();
        ImmersionBar.with(this).init();
        initData();
    }

    private void initData() {
        mShareApi = UMShareAPI.get(this);
        //判断用户的数据是否改变，显示隐藏清除按钮
        RxTextView
                .textChanges(mEditTextUserName)
                .throttleFirst(300,TimeUnit.MILLISECONDS)
                .skip(1)
                .debounce(300,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<CharSequence>() {
                    // The filter carries all the work and the subscriber is empty. textChanges
                    // emits the current text at once, and skip(1) drops that first item so opening
                    // the screen does not touch the clear button. debounce runs on a background
                    // scheduler, so observeOn(mainThread) has to come before the view changes made
                    // here.
                    @Override
                    public boolean test(@NonNull CharSequence charSequence) throws Throwable {
                        // Spaces are removed and StringUtil.StringFilter is applied before the
                        // emptiness test, so text that contains only spaces counts as empty and is
                        // wiped.
                        boolean isEmpty = TextUtils.isEmpty(StringUtil.StringFilter(charSequence.toString().replace(" ", "")));
                        if (isEmpty) {
                            // setText("") fires textChanges and both TextWatchers again; the
                            // username watcher then sees empty text and disables the login button.
                            mEditTextUserName.setText("");
                            hideClearButton(mDeleteView);
                        } else {
                            showClearButton(mDeleteView);
                        }
                        return !isEmpty;
                    }
                })
                .subscribe(charSequence -> {
                },new ThrowConsumer(this));

        mEditTextUserName.setTypeface(AppHelper.getFontTypeFace(this, 3));
        // Enables the login button only while both fields hold text. For example, with a username
        // typed and the password empty, the button stays disabled; one password character enables
        // it, and clearing either field disables it again. The isEnabled checks skip redundant
        // setEnabled calls.
        mEtPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    if (mBtnLogin.isEnabled()) {
                        mBtnLogin.setEnabled(false);
                    }
                } else {
                    if (!mBtnLogin.isEnabled() && !TextUtils.isEmpty(mEditTextUserName.getText().toString())) {
                        mBtnLogin.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Mirrors the password watcher with the two fields swapped, so editing either field
        // re-checks the other one.
        mEditTextUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    if (mBtnLogin.isEnabled()) {
                        mBtnLogin.setEnabled(false);
                    }
                } else {
                    if (!mBtnLogin.isEnabled() && !TextUtils.isEmpty(mEtPsd.getText().toString())) {
                        mBtnLogin.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        //        协议控制区域
        SpannableString spannableString = new SpannableString("已阅读并同意示例的 用户协议 和 隐私政策");
        // Two separate span objects are needed because one span instance can be attached to only
        // one range of a Spannable.
        ForegroundColorSpan foregroundColorWebForProtcol = new ForegroundColorSpan(Color.parseColor("#FEFFFE"));
        ForegroundColorSpan foregroundColorWebForPrivacy = new ForegroundColorSpan(Color.parseColor("#FEFFFE"));
        ClickableSpan clickableSpanWebForProtcol = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SkipActivityService.toWebActivity(LoginActivity.this,"https://www.sample.example/public/protocol.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpanWebForPrivacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SkipActivityService.toWebActivity(LoginActivity.this,"https://www.sample.example/public/privacy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // Indices count characters of the literal above: the space sits at 9, the first
        // four-character term spans 10 to 13, and the last four-character term spans 17 to 20, so
        // the end indices 14 and 21 are exclusive. Editing the text means recounting these ranges.
        spannableString.setSpan(foregroundColorWebForProtcol,10,14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpanWebForProtcol, 10, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorWebForPrivacy,17,21,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpanWebForPrivacy,17,21,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // ClickableSpan receives taps only when the TextView has LinkMovementMethod; without it
        // the two terms would be coloured but inert.
        mTvBottomTip.setMovementMethod(LinkMovementMethod.getInstance());
        mTvBottomTip.setText(spannableString);

        // Opens the login route through SkipActivityService and closes this screen; the overridden
        // finish still reports RESULT_OK to any caller.
        mTvQuickLogin.setOnClickListener(v -> {
            SkipActivityService.toLogin(this);
            finish();
        });
    }

    //  读取首次显示标记
    private boolean isFirstShowed() {

        // Reads a stored boolean under the key shown, returning false when the key has never been
        // written.
        return RMSharedPreference.getInstance().getBooleanValue("isft", false);

    }

    /**
     * 验证是否已经被选中了
     */
    private boolean checkIsSelected() {
        return checkBox.isChecked();
    }

    /**
     * 初始哈ToolBar部分显示
     */
    private void initToolBar() {
        // The clear button empties the username and animates itself out. The empty text also
        // disables the login button through the username TextWatcher.
        mDeleteView.setOnClickListener(v -> {
            mEditTextUserName.setText("");
            hideClearButton(mDeleteView);
        });
        mivBack.setOnClickListener(v -> LoginActivity.this.finish());
        mRegisterNow.setOnClickListener(v -> register());
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns: agreement
     * checkbox, empty account, mobile-number format via RegExpUtil, then empty password. Only the
     * checkbox failure hides the soft keyboard first.
     */
    @OnClick(R.id.btn_login)
    public void login() {
        if (!checkIsSelected()) {
            AppHelper.hideSoftInputLayout(this, mUserNameTextInputLayout, mPsdTextInputLayout);
            showToastMessage(R.string.warning_select);
            return;
        }
        String account = mUserNameTextInputLayout.getEditText().getText().toString();
        if (TextUtils.isEmpty(account)) {
            showToastMessage(R.string.label_input_phone_number_please);
            return;
        }
        if (!RegExpUtil.isMobileNumber(account)) {
            showToastMessage(R.string.label_phone_number_incorrect);
            return;
        }
        // The password read here goes through AppHelper.encryptMD5 before doUserLogin, so the
        // server receives the transformed value, never the typed text.
        String psd = mPsdTextInputLayout.getEditText().getText().toString();
        if (TextUtils.isEmpty(psd)) {
            showToastMessage(R.string.label_psd_is_not_empty);
            return;
        }
        //登录操作
        doUserLogin(account, AppHelper.encryptMD5(psd));
    }

    /**
     * Hides the keyboard so it does not stay over the next screen, and starts registration for a
     * result handled in onActivityResult under REQUEST_CODE_REGISTER.
     */
    private void register() {
        AppHelper.hideSoftInputLayout(this, mUserNameTextInputLayout, mPsdTextInputLayout);
        SkipActivityService.toRegister(this,REQUEST_CODE_REGISTER);
    }

    @OnClick(R.id.tv_forget_psd)
    public void forgetPsd() {
        SkipActivityService.toFindPsd(this);
    }

    /**
     * Same agreement check as login, but without hiding the keyboard; doAuth may still return
     * silently when the SDK is not initialised.
     */
    @OnClick(R.id.wb_qq)
    public void qqLogin() {
        if (!checkIsSelected()) {
            showToastMessage(R.string.warning_select);
            return;
        }
        //qq授权登录
        doAuth(SHARE_MEDIA.QQ);
    }

    @OnClick(R.id.wb_weibo)
    public void weiboLogin() {
    }

    @OnClick(R.id.wb_weixin)
    public void weixinLogin() {
        if (!checkIsSelected()) {
            showToastMessage(R.string.warning_select);
            return;
        }
        //微信授权登录
        doAuth(SHARE_MEDIA.WEIXIN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示清空按钮
     */
    private void showClearButton(View viewToShow) {
        // The early return keeps a second emission from restarting the animation. The view becomes
        // VISIBLE in onAnimationStart, so it fades and scales in from its current alpha and scale.
        if (viewToShow.getVisibility() == View.VISIBLE) {
            return;
        }
        viewToShow.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                viewToShow.setVisibility(View.VISIBLE);
            }
        }).start();
    }

    /**
     * 隐藏清空按钮
     */
    private void hideClearButton(View viewToHide) {
        // The early return skips views that are already GONE; visibility changes only in
        // onAnimationEnd, after alpha and scale reach 0 over 500 ms.
        if (viewToHide.getVisibility() == View.GONE) {
            return;
        }
        viewToHide.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewToHide.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 登录操作
     */

    public void doUserLogin(String uName, String uPsd) {
        // Password login. bindToLifecycle ties the request to this activity; the call runs on the
        // io scheduler and results arrive on the main thread. A null response or null data is
        // dropped by the filter, so the toast and hide in the filter are the only failure report
        // for that case. Network errors go to ThrowConsumer with mFrameLayout and mLoadingView.
        LogUtil.i("doUserLogin");
        // The loading view stays up through a successful login; getLoginUserInfo hides it when the
        // member info arrives.
        mLoadingView.show();
        RetrofitService
                .getInstance()
                .getApiService(UserApi.class)
                .login(uName, uPsd)
                .compose(this.<ApiResponse<User>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<User>>() {
                    @Override
                    public boolean test(@NonNull ApiResponse<User> userApiResponse) throws Throwable {
                        boolean result = userApiResponse != null && userApiResponse.data != null;
                        if (!result) {
                            mLoadingView.hide();
                            showToastMessage("登录失败");
                        }
                        return result;
                    }
                })
                .map(new Function<ApiResponse<User>, User>() {
                    @Override
                    public User apply(@NonNull ApiResponse<User> userApiResponse) throws Throwable {
                        return userApiResponse.data;
                    }
                })
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Throwable {
                        // Only the exact text "success" in login_status counts; any other value,
                        // including null, shows the server's error_msg and hides the loading view.
                        String loginstate = "success";
                        if (TextUtils.equals(loginstate, user.login_status)) {
                            // The user has to be stored on the application before
                            // getLoginUserInfo, whose request and loginSuccesReturn rely on the
                            // current user.
                            LoginActivity.this.application.setUser(user);
                            getLoginUserInfo();
                        } else {
                            mLoadingView.hide();
                            showToastMessage(user.error_msg);
                        }
                    }
                }, new ThrowConsumer(this,mFrameLayout,mLoadingView));
    }


    /**
     * When the Umeng SDK is not initialised the tap does nothing: no loading view and no toast.
     */
    private void doAuth(SHARE_MEDIA platform_media) {
        if (!UMConfigure.isInit) {
            return;
        }
        //友盟授权
        doAuth2(platform_media);
    }

    /**
     * The loading view is shown before authorization; onComplete with a map, onError, onCancel and
     * the catch block hide it or hand off to thirdLogin, while onStart does nothing.
     */
    private void doAuth2(SHARE_MEDIA share_media) {
        try {
            mLoadingView.show();
            mShareApi.getPlatformInfo(this, share_media, new UMAuthListener() {

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    // The whole map is kept for uploadThridUserInfo, which may run later for a
                    // first-time third-party user.
                    if (map != null) {
                        mCurrentThirdParamsMap = map;
                        // Falls back to the "uid" entry when "openid" is missing or empty, so
                        // either key can identify the account.
                        String openid = map.get("openid");
                        if (TextUtils.isEmpty(openid)) {
                            openid = mCurrentThirdParamsMap.get("uid");
                        }
                        String access_token = map.get("access_token");
                        String unionid = "";
                        mCurrentPlatForm = share_media;
                        // Maps the SDK platform to the source string sent to the server. Only
                        // WEIXIN supplies unionid; for other platforms it stays "". A platform
                        // outside these three keeps whatever string an earlier authorization left.
                        if (SHARE_MEDIA.WEIXIN == share_media) {
                            mCurrentPlatformString = "weixin";
                            unionid = map.get("unionid");
                        } else if (SHARE_MEDIA.QQ == share_media) {
                            mCurrentPlatformString = "tencent";
                        } else if (SHARE_MEDIA.SINA == share_media) {
                            mCurrentPlatformString = "weibo";
                        }
                        // The chosen platform string is saved to preferences before the server
                        // login, so it is kept even if that login then fails.
                        RMSharedPreference.getInstance().setValue("platformString", mCurrentPlatformString);
                        thirdLogin(openid, access_token, unionid);
                    } else {
                        mLoadingView.hide();
                        showToastMessage(R.string.label_auth_error);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    Log.i(TAG, "onError: share_media: " + share_media.toString() + " i: " + i + "   throwable:" + throwable.getMessage());
                    mLoadingView.hide();
                    showToastMessage(R.string.label_auth_error);
                }

                // Cancelling only hides the loading view; unlike onError, no toast is shown.
                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    Log.i(TAG, "onCancel: share_media:" + share_media.toString() + "   i: " + i);
                    mLoadingView.hide();
                }

                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }
            });
        } catch (Exception e) {
            // A thrown exception ends the attempt the same way as onError: loading hidden and the
            // auth error toast shown.
            mLoadingView.hide();
            showToastMessage(R.string.label_auth_error);
        }

    }

    /**
     * qq/wx登录后，用授权信息传给平台开发的登录接口
     *
     * @param openid
     * @param accessToken
     */
    private void thirdLogin(String openid, String accessToken, String unionid) {
        // Builds the third-party login body from the platform string set in doAuth2 and the openid
        // and token. unionid is added only when non-empty, so QQ logins never send it.
        Map<String, String> map = new HashMap<>();
        map.put("source", mCurrentPlatformString);
        map.put("sourceOpenid", openid + "");
        map.put("sourceToken", accessToken + "");
        if (!TextUtils.isEmpty(unionid)) {
            map.put("unionid", unionid);
        }

        RetrofitService
                .getInstance()
                .getApiService(UserApi.class)
                .thirdLogin(map)
                .compose(this.<ApiResponse<User>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<User>>() {
                    @Override
                    public boolean test(@NonNull ApiResponse<User> userApiResponse) throws Throwable {
                        // A null response or null data ends the chain here with the phone-related
                        // error toast; the subscriber never runs.
                        boolean result = userApiResponse != null && userApiResponse.data != null;
                        if (!result) {
                            showToastMessage(R.string.label_third_login_error_phone);
                            mLoadingView.hide();
                        }
                        return result;
                    }
                })
                .map(new Function<ApiResponse<User>, User>() {
                    @Override
                    public User apply(@NonNull ApiResponse<User> userApiResponse) throws Throwable {
                        return userApiResponse.data;
                    }
                })
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(@NonNull User user) throws Throwable {
                        String loginstate = "success";
                        // On success the user is stored first. first_login decides the next step:
                        // returning users go straight to getLoginUserInfo, and first-timers upload
                        // their platform profile, which in turn calls getLoginUserInfo.
                        if (TextUtils.equals(user.login_status, loginstate)) {
                            LoginActivity.this.application.setUser(user);
                            if (!user.first_login) {
                                getLoginUserInfo();
                            } else {
                                //上传用户信息资料
                                uploadThridUserInfo();
                            }
                        } else {

                            showToastMessage(R.string.label_third_login_error);
                            mLoadingView.hide();
                        }
                    }
                }, new ThrowConsumer(this, new ThrowConsumer.OnThrowActionErrorListener() {
                    @Override
                    public void onThrowActionError(Throwable t) {
                        // A network or parse error gets the same toast as a non-success
                        // login_status, so the user cannot tell the two apart.
                        showToastMessage(R.string.label_third_login_error);
                        mLoadingView.hide();
                    }
                }));


    }

    /**
     * 获取用户信息
     */
    private void getLoginUserInfo() {
        // Final step of every successful login route: it fetches member info, saves it as
        // UserInfo, and calls loginSuccesReturn, which finishes the activity.
        RetrofitService
                .getInstance()
                .getApiService(UserApi.class)
                .getMemberInfo()
                .compose(this.<BaseBean<MemberInfo>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<BaseBean<MemberInfo>>() {
                    @Override
                    public boolean test(@NonNull BaseBean<MemberInfo> userInfoBaseBean) throws Throwable {
                        // Passes only when the response is non-null, state is true, data is
                        // non-null, and the embedded user is either absent or has login_status
                        // "success". For example, state true with data present and user null
                        // passes, while a user whose login_status is anything else fails with the
                        // user-info toast.
                        boolean result = userInfoBaseBean != null && (userInfoBaseBean.user == null || TextUtils.equals(userInfoBaseBean.user.login_status, "success")) && userInfoBaseBean.state && userInfoBaseBean.data != null;
                        if (!result) {
                            if (mLoadingView != null) {
                                mLoadingView.hide();
                            }
                            showToastMessage(R.string.label_userinfo_faile);
                        }
                        return result;
                    }
                })
                .subscribe(new Consumer<BaseBean<MemberInfo>>() {
                    @Override
                    public void accept(@NonNull BaseBean<MemberInfo> memberInfoBaseBean) throws Throwable {
                        // Only name, avatar and member_id are copied into the new UserInfo, so its
                        // other fields keep their defaults.
                        UserInfo userInfo = new UserInfo();

                        MemberInfo memberInfo = memberInfoBaseBean.data;
                        if (memberInfo != null) {
                            userInfo.nickname = memberInfo.name;
                            userInfo.figureurl = memberInfo.avatar;
                            userInfo.memberId = memberInfo.member_id;
                            LoginActivity.this.application.setUserInfo(userInfo);
                            if (mLoadingView != null) {
                                mLoadingView.hide();
                            }
                        } else {
                            if (mLoadingView != null) {
                                mLoadingView.hide();
                            }
                            showToastMessage(R.string.label_userinfo_faile);
                        }
                        // loginSuccesReturn runs after either branch, so a missing member record
                        // still completes the login once the toast shows.
                        loginSuccesReturn();
                    }
                }, new ThrowConsumer(this, new ThrowConsumer.OnThrowActionErrorListener() {
                    @Override
                    public void onThrowActionError(Throwable t) {
                        mLoadingView.hide();
                        showToastMessage(R.string.label_userinfo_faile);
                    }
                }));

    }

    /**
     * 第一次使用第三方登录，上传用户信息
     */
    private void uploadThridUserInfo() {
        // Builds the profile upload from every key of the authorization map, then adds or
        // overwrites the keys the server reads: openid (falling back to uid), unionid when
        // present, nickName from name, headPic from iconurl, and a numeric gender.
        if (mCurrentThirdParamsMap != null) {
            HashMap<String, String> map = new HashMap<>();
            for (String key : mCurrentThirdParamsMap.keySet()) {
                map.put(key, mCurrentThirdParamsMap.get(key));
            }
            String openId = mCurrentThirdParamsMap.get("openid");
            if (TextUtils.isEmpty(openId)) {
                openId = mCurrentThirdParamsMap.get("uid");
            }
            String unionId = mCurrentThirdParamsMap.get("unionid");
            String nickName = mCurrentThirdParamsMap.get("name");
            String headPic = mCurrentThirdParamsMap.get("iconurl");

            // Gender is coded 0, 1 or 2. Only the two exact strings compared below give 1 and 2; a
            // missing or different value stays 0 and is sent as "0".
            int gender = 0;
            String strgender = mCurrentThirdParamsMap.get("gender");
            if (TextUtils.equals(strgender, "男")) {
                gender = 1;
            } else if (TextUtils.equals(strgender, "女")) {
                gender = 2;
            }
            if (!TextUtils.isEmpty(unionId)) {
                map.put("unionid", unionId);
            }
            map.put("openid", openId);
            map.put("nickName", nickName);
            map.put("headPic", headPic);
            map.put("gender", gender + "");
            uploadUserInfo(map);
        } else {
            // When no authorization map is stored, profile data is requested again for
            // mCurrentPlatForm and built the same way as above. A null map or onCancel stops here
            // without hiding the loading view; only onError hides it.
            mShareApi.getPlatformInfo(this, mCurrentPlatForm, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    if (map != null) {
                        HashMap<String, String> params = new HashMap<>();
                        for (String key : map.keySet()) {
                            params.put(key, map.get(key));
                        }
                        String openId = map.get("openid");
                        if (TextUtils.isEmpty(openId)) {
                            openId = map.get("uid");
                        }
                        String unionId = map.get("unionid");
                        String nickName = map.get("name");
                        String headPic = map.get("iconurl");

                        int gender = 0;
                        String strgender = map.get("gender");
                        if (TextUtils.equals(strgender, "男")) {
                            gender = 1;
                        } else if (TextUtils.equals(strgender, "女")) {
                            gender = 2;
                        }
                        if (!TextUtils.isEmpty(unionId)) {
                            params.put("unionid", unionId);
                        }
                        params.put("openid", openId);
                        params.put("nickName", nickName);
                        params.put("headPic", headPic);
                        params.put("gender", gender + "");
                        uploadUserInfo(params);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    if (mLoadingView != null) {
                        mLoadingView.hide();
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });
        }
    }

    /**
     * 上传用户信息
     *
     * @param map
     */
    private void uploadUserInfo(HashMap<String, String> map) {
        // Any emitted response moves on to getLoginUserInfo whatever its Status content, so only a
        // stream error stops the login; that error hides the loading view and shows the upload
        // toast.
        RetrofitService
                .getInstance()
                .getApiService(UserApi.class)
                .postUserInfo(map)
                .compose(this.<ApiResponse<Status>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<Status>>() {
                    @Override
                    public void accept(@NonNull ApiResponse<Status> statusApiResponse) throws Throwable {
                        getLoginUserInfo();
                    }
                }, new ThrowConsumer(this, new ThrowConsumer.OnThrowActionErrorListener() {
                    @Override
                    public void onThrowActionError(Throwable t) {
                        mLoadingView.hide();
                        showToastMessage(R.string.label_third_upolad_user_info);
                    }
                }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Log.i(TAG, "onActivityResult: requestcode: " + requestCode + "   resultCode: " + resultCode + "  data:" + data.toString());
        }
        // A registration that returns RESULT_OK sends the nickname extra with gender "0" through
        // uploadUserInfo. That leads to getLoginUserInfo and then loginSuccesReturn, so a
        // successful registration also closes this screen.
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_OK) {
            HashMap<String, String> map = new HashMap<>();
            map.put(KEY_NICK_NAME, data.getStringExtra(KEY_NICK_NAME));
            map.put("gender", "0");
            uploadUserInfo(map);
            // Called after the request is started; the response is delivered through the main
            // thread, so the view is already showing by the time any callback can hide it.
            mLoadingView.show();
        }
    }

    /**
     * 登录成功返回
     */
    private void loginSuccesReturn() {
        // Registers the current user's member_id with UmengUtil as text; this needs the
        // application's current user, which the login routes set before getLoginUserInfo.
        UmengUtil.addAlignsId(RMApplication.getInstance().getCurrentUser().member_id + "");
        EventBusUtil.postEvent(EventBusCode.LOGIN_CHANGED, new LoginStatusChanged("success"));
        Intent intent = getIntent();
        if (intent != null) {
            // When the launching intent carries value1 equal to 56, event 88 is posted in addition
            // to LOGIN_CHANGED; any other value, or no extra (default 0), posts only
            // LOGIN_CHANGED.
            int value = intent.getIntExtra("value1", 0);
            if (value == 56) {
                EventBusUtil.postEvent(88);
            }
        }
        LoginActivity.this.finish();
    }

    @Override
    public void finish() {
        // Every exit, including the back arrow and the quick-login link, reports RESULT_OK to the
        // caller, so the result code alone does not tell the caller whether login succeeded.
        setResult(RESULT_OK);
        super.finish();
    }
}
