/*
 * Drives a send-code button for SMS verification. A tap checks the phone number, disables the
 * button and asks UserApi to send a code. On success the send time is saved and a countdown runs
 * on the button until it may be tapped again. The countdown is worked out from the saved time, not
 * held in memory, so the constructor calls countDown to pick up a wait still under way. The owner
 * must call cancel when its screen is destroyed.
 */
package com.galriza.doya.activitys.register;

import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseRxAppCompatActivity;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.api.action.ThrowConsumer;
import com.galriza.doya.net.RxSchedulers;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.common.utils.RegExpUtil;
import com.teltator.netserver.RetrofitService;

/**
 * 获取短信验证码按钮：发送成功后倒计时 60 秒，发送时间记在 RMSharedPreference，
 * 注册页和找回密码页共用同一个倒计时。
 */
public class SmsCodeButton {
    /**
     * 60,000 ms must pass between sends.
     */
    private static final long INTERVAL = 60 * 1000;

    private final BaseRxAppCompatActivity mActivity;
    private final TextView mButton;
    private final EditText mPhoneView;
    private final String mType;
    /**
     * Stays null until a countdown actually starts, which is why cancel checks it.
     */
    private CountDownTimer mTimer;

    /**
     * @param type 验证码用途，"register" 或 "findpsd"
     */
    public SmsCodeButton(BaseRxAppCompatActivity activity, TextView button, EditText phoneView, String type) {
        mActivity = activity;
        mButton = button;
        mPhoneView = phoneView;
        mType = type;
        mButton.setOnClickListener(v -> send());
        countDown();
    }

    private void send() {
        String phone = mPhoneView.getText().toString().trim();
        if (!RegExpUtil.isMobileNumber(phone)) {
            mActivity.showToastMessage(R.string.label_phone_number_incorrect);
            return;
        }
        // Disabled during the request so repeated taps cannot send twice; each failure path
        // enables it again.
        mButton.setEnabled(false);
        RetrofitService.getInstance().getApiService(UserApi.class)
                .sendSmsCode(phone, mType)
                .compose(RxSchedulers.io_main())
                .compose(mActivity.bindToLifecycle())
                .subscribe(response -> {
                    if (response.state) {
                        RMSharedPreference.getInstance().saveLastSmsTime(System.currentTimeMillis());
                        mActivity.showToastMessage(R.string.label_code_sent);
                        // countDown reads the time saved just above, so it starts a full 60-second
                        // wait.
                        countDown();
                    } else {
                        mButton.setEnabled(true);
                        mActivity.showToastMessage(response.data == null ? mActivity.getString(R.string.label_code_send_faile) : response.data.msg);
                    }
                }, new ThrowConsumer(mActivity, t -> {
                    mButton.setEnabled(true);
                    mActivity.showToastMessage(R.string.label_code_send_faile);
                }));
    }

    private void countDown() {
        // Time left from the saved send time: a send 15,000 ms ago leaves 45,000 ms.
        long left = INTERVAL - (System.currentTimeMillis() - RMSharedPreference.getInstance().getLastSmsTime());
        // A saved time in the future gives more than INTERVAL left and is treated like a finished
        // wait, as is any value of zero or less.
        if (left <= 0 || left > INTERVAL) {
            mButton.setEnabled(true);
            mButton.setText(R.string.label_get_code);
            return;
        }
        mButton.setEnabled(false);
        mTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds rounded up: 44,300 ms left reads 45, and any time left above
                // zero reads at least 1.
                mButton.setText(mActivity.getString(R.string.label_code_countdown, millisUntilFinished / 1000 + 1));
            }

            @Override
            public void onFinish() {
                mButton.setEnabled(true);
                mButton.setText(R.string.label_get_code);
            }
        }.start();
    }

    /**
     * Stops only the on-screen timer. The saved time stays, so a new button on either page resumes
     * the same wait.
     */
    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
