/*
 * Changes the user's password. The old password and a new one typed twice are checked locally,
 * then both are sent to the server as MD5 hashes.
 */
package com.galriza.doya.activitys.mine;

import android.text.TextUtils;
import android.widget.EditText;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseV2Activity;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.net.RxSchedulers;
import com.galriza.doya.utils.AppHelper;
import com.teltator.netserver.RetrofitService;

/**
 * 修改密码：原密码 + 两次输入的新密码。
 */
public class ModifyPsdActivity extends BaseV2Activity {
    private EditText mEtOldPsd;
    private EditText mEtPsd;
    private EditText mEtPsdConfirm;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_psd;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_modify_psd);
    }

    @Override
    protected void initView() {
        mEtOldPsd = findViewById(R.id.et_old_psd);
        mEtPsd = findViewById(R.id.et_psd);
        mEtPsdConfirm = findViewById(R.id.et_psd_confirm);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Neither password is trimmed, so leading or trailing spaces are part of it.
        String oldPsd = mEtOldPsd.getText().toString();
        String psd = mEtPsd.getText().toString();
        // Checks stop at the first failure. The old password only needs to be non-empty, while the
        // new one needs at least 6 characters and must match the confirmation exactly, so
        // "secret1" against "secret1 " fails on the match.
        if (TextUtils.isEmpty(oldPsd)) {
            showToastMessage(R.string.label_psd_is_not_empty);
            return;
        }
        if (psd.length() < 6) {
            showToastMessage(R.string.label_psd_too_short);
            return;
        }
        if (!psd.equals(mEtPsdConfirm.getText().toString())) {
            showToastMessage(R.string.label_psd_not_same);
            return;
        }
        RetrofitService.getInstance().getApiService(UserApi.class)
                .modifyPassword(AppHelper.encryptMD5(oldPsd), AppHelper.encryptMD5(psd))
                .compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    // A success closes the screen. A failure shows the server's message only when
                    // the response carries data; otherwise nothing is shown.
                    if (response.state) {
                        showToastMessage(R.string.label_psd_modified);
                        finish();
                    } else if (response.data != null) {
                        showToastMessage(response.data.msg);
                    }
                }, new ThrowConsumer(this));
    }
}
