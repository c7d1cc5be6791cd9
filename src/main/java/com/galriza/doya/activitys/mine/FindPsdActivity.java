/*
 * Resets a forgotten password. The user enters a phone number, a code received by SMS and a new
 * password; these are checked locally and then sent to the server. An SmsCodeButton is built on
 * the get-code view and the phone field, and it is cancelled when the screen is destroyed.
 */
package com.galriza.doya.activitys.mine;

import android.text.TextUtils;
import android.widget.EditText;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseV2Activity;
import com.galriza.doya.activitys.register.SmsCodeButton;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.net.RxSchedulers;
import com.galriza.doya.utils.AppHelper;
import com.teltator.common.utils.RegExpUtil;
import com.teltator.netserver.RetrofitService;

/**
 * 找回密码：手机号 + 短信验证码设置新密码。
 */
public class FindPsdActivity extends BaseV2Activity {
    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtPsd;
    private SmsCodeButton mSmsCodeButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_find_psd;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_find_psd);
    }

    @Override
    protected void initView() {
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mEtPsd = findViewById(R.id.et_psd);
        // The "findpsd" string is passed as given, along with the get-code view and the phone
        // field.
        mSmsCodeButton = new SmsCodeButton(this, findViewById(R.id.tv_get_code), mEtPhone, "findpsd");
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        // Phone and code are trimmed but the password is not, so any spaces in it count toward its
        // length.
        String psd = mEtPsd.getText().toString();
        // Checks run in order and stop at the first failure with a toast. For example, a valid
        // phone, any code and the password "abc12" fail only on length, since 5 is under 6.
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
        // Only the MD5 of the new password is sent.
        RetrofitService.getInstance().getApiService(UserApi.class)
                .findPassword(phone, code, AppHelper.encryptMD5(psd))
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    // On success the screen closes. On failure the server's message is shown only
                    // when the response carries data; otherwise nothing is shown.
                    if (response.state) {
                        showToastMessage(R.string.label_psd_reset);
                        finish();
                    } else if (response.data != null) {
                        showToastMessage(response.data.msg);
                    }
                }, new ThrowConsumer(this));
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the base teardown.
        mSmsCodeButton.cancel();
        super.onDestroy();
    }
}
