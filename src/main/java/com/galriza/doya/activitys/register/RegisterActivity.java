/*
 * Registers a new account with phone number, SMS code and password, and on success stores the
 * returned user as the logged-in user. initView wires the fields, an SmsCodeButton of type
 * register and the submit button. register checks the inputs in a fixed order and stops at the
 * first failure with one toast. It then sends the password as an MD5 digest and finishes with
 * RESULT_OK. onDestroy cancels the button's countdown timer before the activity goes away.
 */
package com.galriza.doya.activitys.register;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.galriza.doya.R;
import com.galriza.doya.activitys.LoginActivity;
import com.galriza.doya.activitys.common.BaseV2Activity;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.net.RxSchedulers;
import com.galriza.doya.utils.AppHelper;
import com.teltator.common.beans.User;
import com.teltator.common.utils.RegExpUtil;
import com.teltator.netserver.RetrofitService;

/**
 * 手机号注册：验证码 + 密码 + 昵称。注册成功即登录，把昵称作为 extra "nickName" 返回给登录页。
 */
public class RegisterActivity extends BaseV2Activity {
    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtPsd;
    private EditText mEtNickName;
    private SmsCodeButton mSmsCodeButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_register);
    }

    @Override
    protected void initView() {
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mEtPsd = findViewById(R.id.et_psd);
        mEtNickName = findViewById(R.id.et_nickname);
        // The constructor sets the click listener and restores any countdown still running from a
        // recent send.
        mSmsCodeButton = new SmsCodeButton(this, findViewById(R.id.tv_get_code), mEtPhone, "register");
        findViewById(R.id.btn_submit).setOnClickListener(v -> register());
    }

    private void register() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        // Not trimmed, unlike the other fields, so leading or trailing spaces count toward the
        // six-character minimum and become part of the hashed password.
        String psd = mEtPsd.getText().toString();
        String nickName = mEtNickName.getText().toString().trim();
        if (!RegExpUtil.isMobileNumber(phone)) {
            showToastMessage(R.string.label_phone_number_incorrect);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToastMessage(R.string.label_code_empty);
            return;
        }
        if (psd.length() < 6) {
            showToastMessage(R.string.label_psd_too_short);
            return;
        }
        if (TextUtils.isEmpty(nickName)) {
            showToastMessage(R.string.label_nickname_empty);
            return;
        }
        // Only the MD5 of the password is sent, the same form login uses.
        RetrofitService.getInstance().getApiService(UserApi.class)
                .register(phone, code, AppHelper.encryptMD5(psd))
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    User user = response.data;
                    // A response with no data and one whose status is not "success" both go to the
                    // else branch. The user's own error_msg is shown only when data is present.
                    if (user != null && TextUtils.equals("success", user.register_status)) {
                        application.setUser(user);
                        // The login page reads the nickname back under KEY_NICK_NAME.
                        setResult(RESULT_OK, new Intent().putExtra(LoginActivity.KEY_NICK_NAME, nickName));
                        finish();
                    } else {
                        showToastMessage(user == null ? getString(R.string.label_register_faile) : user.error_msg);
                    }
                }, new ThrowConsumer(this));
    }

    @Override
    protected void onDestroy() {
        // Stops the CountDownTimer so its ticks no longer touch the button after destruction. The
        // stored send time is kept, so reopening the page resumes the wait.
        mSmsCodeButton.cancel();
        super.onDestroy();
    }
}
