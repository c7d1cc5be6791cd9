/*
 * Login entry screen. Every login path first requires the agreement checkbox. The one-key button
 * only shows a notice and moves to account login. QQ and WeChat go through the Umeng authorisation
 * flow, then a chain of server calls: third-party login, a profile upload on first login, and the
 * member info fetch that finishes the screen. The loading view is shown when a chain starts, and
 * each end of the chain hides it. Registration returns through onActivityResult into the same
 * upload-then-fetch chain.
 */
package com.galriza.doya.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.beans.eventbus.EventBusCode;
import com.galriza.doya.beans.eventbus.LoginStatusChanged;
import com.galriza.doya.net.RxSchedulers;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.EventBusUtil;
import com.galriza.doya.utils.UmengUtil;
import com.galriza.doya.views.dialog.LoadingView2;
import com.gyf.immersionbar.ImmersionBar;
import com.teltator.common.beans.User;
import com.teltator.common.beans.UserInfo;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.netserver.RetrofitService;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录入口：本机号码一键登录、QQ/微信授权登录，可转到账号密码登录或注册。
 * 本机号码认证要有运营商认证服务，这里没有，一键登录按钮转到账号密码登录。
 */
public class OneKeyLoginActivity extends BaseActivity {
    /**
     * These views are used in create without null checks, so they must be assigned before it runs.
     */
    FrameLayout mFrameLayout;
    ImageView mivBack;
    TextView mRegisterNow;
    LoadingView2 mLoadingView;
    CheckBox checkBox;
    TextView mTvBottomTip;
    AppCompatButton mOnekeyLogin;
    TextView mAccLoginView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_onekey_login;
    }

    @Override
    protected void create(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        mivBack.setOnClickListener(v -> finish());
        // The request code is matched in onActivityResult to continue after registration.
        mRegisterNow.setOnClickListener(v -> SkipActivityService.toRegister(this, LoginActivity.REQUEST_CODE_REGISTER));
        mAccLoginView.setOnClickListener(v -> toAccountLogin());
        mOnekeyLogin.setOnClickListener(v -> {
            if (!checkBox.isChecked()) {
                showToastMessage(R.string.warning_select);
                return;
            }
            showToastMessage(R.string.label_onekey_unavailable);
            toAccountLogin();
        });

        // Span offsets count characters of this text: 10–14 covers the user agreement words and
        // 17–21 the privacy policy words. Editing the text means recounting them.
        SpannableString protocol = new SpannableString("已阅读并同意示例的 用户协议 和 隐私政策");
        setLinkSpan(protocol, 10, 14, "https://www.sample.example/public/protocol.html");
        setLinkSpan(protocol, 17, 21, "https://www.sample.example/public/privacy.html");
        // Without a link movement method the clickable spans get no taps.
        mTvBottomTip.setMovementMethod(LinkMovementMethod.getInstance());
        mTvBottomTip.setText(protocol);
    }

    /**
     * Colours the range and makes it open the given URL in the in-app web page. The end index is
     * exclusive.
     */
    private void setLinkSpan(SpannableString text, int start, int end, String url) {
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FEFFFE")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                SkipActivityService.toWebActivity(OneKeyLoginActivity.this, url);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the links without the default underline.
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Closes this screen so going back from account login does not return here.
     */
    private void toAccountLogin() {
        SkipActivityService.toAccLogin(this);
        finish();
    }

    public void qqLogin() {
        doAuth(SHARE_MEDIA.QQ);
    }

    public void weixinLogin() {
        doAuth(SHARE_MEDIA.WEIXIN);
    }

    /**
     * Checks the agreement first, then returns without feedback if the Umeng SDK is not
     * initialised. Only after both checks is the loading view shown.
     */
    private void doAuth(SHARE_MEDIA media) {
        if (!checkBox.isChecked()) {
            showToastMessage(R.string.warning_select);
            return;
        }
        if (!UMConfigure.isInit) {
            return;
        }
        mLoadingView.show();
        UMShareAPI.get(this).getPlatformInfo(this, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // A completed authorisation with no data is treated as an authorisation error.
                if (map == null) {
                    mLoadingView.hide();
                    showToastMessage(R.string.label_auth_error);
                    return;
                }
                thirdLogin(share_media, map);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                mLoadingView.hide();
                showToastMessage(R.string.label_auth_error);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                mLoadingView.hide();
            }
        });
    }

    private void thirdLogin(SHARE_MEDIA media, Map<String, String> info) {
        // Any platform other than WeChat is sent as "tencent"; the choice is also saved in
        // preferences.
        String platform = media == SHARE_MEDIA.WEIXIN ? "weixin" : "tencent";
        RMSharedPreference.getInstance().setValue("platformString", platform);
        // Uses "openid" when present and falls back to "uid".
        String openid = TextUtils.isEmpty(info.get("openid")) ? info.get("uid") : info.get("openid");
        Map<String, String> params = new HashMap<>();
        params.put("source", platform);
        // Concatenating with "" turns a missing value into the text "null" instead of a null
        // entry.
        params.put("sourceOpenid", openid + "");
        params.put("sourceToken", info.get("access_token") + "");
        // unionid is sent only when the platform returns one.
        if (!TextUtils.isEmpty(info.get("unionid"))) {
            params.put("unionid", info.get("unionid"));
        }
        RetrofitService.getInstance().getApiService(UserApi.class)
                .thirdLogin(params)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    User user = response == null ? null : response.data;
                    // Fails unless the response carries a user whose login_status is exactly
                    // "success".
                    if (user == null || !TextUtils.equals("success", user.login_status)) {
                        mLoadingView.hide();
                        showToastMessage(R.string.label_third_login_error);
                        return;
                    }
                    // The user is stored before the follow-up requests.
                    application.setUser(user);
                    if (user.first_login) {
                        // 首次第三方登录，上传第三方资料
                        HashMap<String, String> userInfo = new HashMap<>(info);
                        String gender = info.get("gender");
                        userInfo.put("openid", openid);
                        userInfo.put("nickName", info.get("name"));
                        userInfo.put("headPic", info.get("iconurl"));
                        // The male label maps to "1" and the female label to "2"; anything else,
                        // including a missing value, maps to "0".
                        userInfo.put("gender", "男".equals(gender) ? "1" : "女".equals(gender) ? "2" : "0");
                        uploadUserInfo(userInfo);
                    } else {
                        getLoginUserInfo();
                    }
                }, new ThrowConsumer(this, t -> {
                    mLoadingView.hide();
                    showToastMessage(R.string.label_third_login_error);
                }));
    }

    /**
     * Any response counts as success and moves on to the member info fetch; only an error ends the
     * chain here.
     */
    private void uploadUserInfo(HashMap<String, String> map) {
        RetrofitService.getInstance().getApiService(UserApi.class)
                .postUserInfo(map)
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(response -> getLoginUserInfo(), new ThrowConsumer(this, t -> {
                    mLoadingView.hide();
                    showToastMessage(R.string.label_third_upolad_user_info);
                }));
    }

    private void getLoginUserInfo() {
        RetrofitService.getInstance().getApiService(UserApi.class)
                .getMemberInfo()
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    // The loading view is hidden on every outcome of this final step.
                    mLoadingView.hide();
                    if (response == null || !response.state || response.data == null) {
                        showToastMessage(R.string.label_userinfo_faile);
                        return;
                    }
                    UserInfo userInfo = new UserInfo();
                    userInfo.nickname = response.data.name;
                    userInfo.figureurl = response.data.avatar;
                    userInfo.memberId = response.data.member_id;
                    application.setUserInfo(userInfo);
                    // Registers the member id as the push alias before announcing the login
                    // change.
                    UmengUtil.addAlignsId(application.getCurrentUser().member_id + "");
                    EventBusUtil.postEvent(EventBusCode.LOGIN_CHANGED, new LoginStatusChanged("success"));
                    finish();
                }, new ThrowConsumer(this, t -> {
                    mLoadingView.hide();
                    showToastMessage(R.string.label_userinfo_faile);
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功后已登录，补上昵称再取会员资料
        if (requestCode == LoginActivity.REQUEST_CODE_REGISTER && resultCode == RESULT_OK && data != null) {
            // Sends the nickname from the registration result with gender "0". The loading view
            // shown here is hidden at the end of the upload-then-fetch chain.
            HashMap<String, String> map = new HashMap<>();
            map.put(LoginActivity.KEY_NICK_NAME, data.getStringExtra(LoginActivity.KEY_NICK_NAME));
            map.put("gender", "0");
            mLoadingView.show();
            uploadUserInfo(map);
        }
    }
}
