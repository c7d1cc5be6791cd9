/*
 * Robolectric tests for registration, password reset and the one-key login screen, run against the
 * stub backend from a logged-out start. Verification codes come from what StubServer recorded for
 * the phone, read after the screen reports the code as sent. member and loginStatus call the user
 * API directly, so tests can create accounts and check passwords without a screen. Each phone
 * number is used by only one test, so changing an account's password disturbs no other test.
 */
package com.galriza.doya.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galriza.doya.R;
import com.galriza.doya.TestBackend;
import com.galriza.doya.activitys.mine.FindPsdActivity;
import com.galriza.doya.activitys.register.RegisterActivity;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.app.RMApplication;
import com.galriza.doya.utils.AppHelper;
import com.galriza.doya.utils.PushHelper;
import com.teltator.common.beans.User;
import com.teltator.netserver.RetrofitService;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void loggedOut() {
        TestBackend.logout();
    }

    @After
    public void notAgreed() {
        // UMConfigure.isInit is a static flag that outlives the test within the JVM, so it is put
        // back to false after each test.
        UMConfigure.isInit = false;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void toastSays(String text) {
        // Waits up to the backend's 10 s timeout for the latest toast to have exactly this text.
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A fresh member (password first1), so changing its password disturbs no other test. */
    public static User member(String phone) {
        UserApi api = RetrofitService.getInstance().getApiService(UserApi.class);
        // The code is sent for the "register" purpose, and the recorded code for this phone is
        // read back below.
        api.sendSmsCode(phone, "register").blockingFirst();
        // The password is hashed with AppHelper.encryptMD5, and the same hash is sent by
        // loginStatus.
        return api.register(phone, StubServer.lastSmsCode(phone), AppHelper.encryptMD5("first1")).blockingFirst().data;
    }

    public static String loginStatus(String phone, String password) {
        return RetrofitService.getInstance().getApiService(UserApi.class).login(phone, AppHelper.encryptMD5(password)).blockingFirst().data.login_status;
    }

    private static String smsCode(Activity activity, String phone) {
        type(activity, R.id.et_phone, phone);
        activity.findViewById(R.id.tv_get_code).performClick();
        toastSays(activity.getString(R.string.label_code_sent));
        // The get-code button stays disabled while its countdown runs after a send.
        assertFalse("the countdown runs", activity.findViewById(R.id.tv_get_code).isEnabled());
        return StubServer.lastSmsCode(phone);
    }

    @Test
    public void theSmsCodeRegistersAndTheLoginScreenPostsTheNickname() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register_now).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        String code = smsCode(register, "13900000101");
        // Picks a code that differs from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        type(register, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.et_psd, "abc123");
        type(register, R.id.et_nickname, "新朋友");
        register.findViewById(R.id.btn_submit).performClick();
        toastSays("验证码错误");
        assertFalse(register.isFinishing());

        type(register, R.id.et_code, code);
        register.findViewById(R.id.btn_submit).performClick();
        TestBackend.waitFor(register::isFinishing);
        assertEquals("success", RMApplication.getInstance().getCurrentUser().login_status);
        // Hands the register screen's result back to the login screen, which was waiting for it;
        // this makes the login screen finish and post the nickname.
        shadowOf(login).receiveResult(started.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        TestBackend.waitFor(login::isFinishing);
        assertEquals("新朋友", RMApplication.getInstance().getUserInfo().nickname);
    }

    @Test
    public void theFoundPasswordLogsIn() {
        // Registers the account first, so the reset below has an existing member.
        member("13900000201");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_psd).performClick();
        FindPsdActivity find = Robolectric.buildActivity(FindPsdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(find, R.id.et_code, smsCode(find, "13900000201"));
        type(find, R.id.et_psd, "second2");
        find.findViewById(R.id.btn_submit).performClick();
        toastSays(find.getString(R.string.label_psd_reset));
        // Logs in through the API with the new password to confirm the reset took effect.
        assertEquals("success", loginStatus("13900000201", "second2"));
    }

    /** As SkipActivityService.toLogin starts it once the protocol is agreed. */
    private static OneKeyLoginActivity oneKey(boolean checked) {
        // Runs the push setup before the screen is built, then opens the screen with an explicit
        // intent.
        PushHelper.init(RMApplication.getInstance());
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class,
                new Intent(RMApplication.getInstance(), OneKeyLoginActivity.class)).setup().get();
        ((CheckBox) activity.findViewById(R.id.cb_protol)).setChecked(checked);
        return activity;
    }

    private static String tap(Activity activity, int id) {
        // Clears earlier toasts, so a null result means this tap showed none.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        // Runs work the click posted to the main looper before the toast is read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void assertOpensLogin(Activity activity) {
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOneKeyScreenReportsFailedAuthorisationAndLeadsToTheAccountLogin() {
        OneKeyLoginActivity activity = oneKey(false);
        // With the protocol box unticked, one-key login only warns and leaves the screen open.
        assertEquals(activity.getString(R.string.warning_select), tap(activity, R.id.onekey_login));
        assertFalse(activity.isFinishing());
        tap(activity, R.id.account_login);
        assertOpensLogin(activity);

        activity = oneKey(true);
        // Each of the two third-party sign-in buttons reports an authorisation error and hides the
        // loading view again.
        for (int id : new int[]{R.id.btn_qq, R.id.btn_weixin}) {
            assertEquals(activity.getString(R.string.label_auth_error), tap(activity, id));
            assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
        }
        // One-key login reports that it is unavailable and falls back to opening the account login
        // screen.
        assertEquals(activity.getString(R.string.label_onekey_unavailable), tap(activity, R.id.onekey_login));
        assertOpensLogin(activity);
    }
}
