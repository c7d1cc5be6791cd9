/*
 * Drives the settings screen and the account screens it leads to, against the test backend: logout
 * with confirmation, including one confirmed just before the screen closes, password change, the
 * close-account link to online service, and the rows for version, personalized recommendations,
 * policies and the hidden test entry. Each test resets UMConfigure.isInit before and after. The
 * settings activity is kept in a field, so destroy can tear it down. tap() clicks and then idles
 * the main looper so ButterKnife handlers run. Logout is observed both through a MessageEvent
 * posted on the default EventBus and through the server refusing the old session.
 */
package com.galriza.doya.activitys.mine;

import static com.galriza.doya.activitys.LoginScreensTest.loginStatus;
import static com.galriza.doya.activitys.LoginScreensTest.member;
import static com.galriza.doya.activitys.LoginScreensTest.toastSays;
import static com.galriza.doya.activitys.LoginScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.galriza.doya.R;
import com.galriza.doya.TestBackend;
import com.galriza.doya.activitys.ChatActivity;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.app.RMApplication;
import com.galriza.doya.beans.eventbus.LoginStatusChanged;
import com.galriza.doya.beans.eventbus.MessageEvent;
import com.galriza.doya.utils.PushHelper;
import com.teltator.common.beans.User;
import com.teltator.netserver.RetrofitService;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Set by open(); destroy tears it down only when non-null, so a test that destroys it early
     * sets it back to null.
     */
    private ActivityController<SettingMaterialActivity> controller;

    /** The protocol is not agreed in a fresh process (UMConfigure.isInit is a JVM-wide static). */
    @Before
    public void notAgreed() {
        UMConfigure.isInit = false;
    }

    @After
    public void destroy() {
        // Reset again after the test, so a later test in the same JVM does not inherit an agreed
        // state.
        if (controller != null) controller.pause().stop().destroy();
        UMConfigure.isInit = false;
    }

    private SettingMaterialActivity open() {
        controller = Robolectric.buildActivity(SettingMaterialActivity.class).setup();
        return controller.get();
    }

    /** ButterKnife drops taps until the main looper runs. */
    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private String tip(int row) {
        // Reads the tip text of the given row; each row has its own tv_tip child, so the search
        // starts from the row view.
        return ((TextView) controller.get().findViewById(row).findViewById(R.id.tv_tip)).getText().toString();
    }

    private Intent next() {
        // Takes the next intent started from the settings activity, removing it from the queue.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /**
     * Collects every MessageEvent posted on the bus it is registered with, in delivery order.
     */
    public static class Events extends ArrayList<MessageEvent> {
        @Subscribe
        public void on(MessageEvent event) {
            add(event);
        }
    }

    @Test
    public void logoutAsksThenEndsTheSessionHereAndOnTheServer() {
        // Logs in through the API directly, passing the password already hashed as UserApi.login
        // expects, so the server holds a real session for this user.
        User user = RetrofitService.getInstance().getApiService(UserApi.class).login("13800000001", "e14fcd72fc01736928c70c08a0328de5").blockingFirst().data;
        RMApplication.getInstance().setUser(user);
        TextView label = open().findViewById(R.id.tv_login);
        assertEquals("退出登录", label.getText().toString());
        Events events = new Events();
        EventBus.getDefault().register(events);

        tap(controller.get().findViewById(R.id.cv_login));
        // Tapping the row only opens a confirmation dialog; the user stays logged in until it is
        // confirmed.
        assertEquals("success", RMApplication.getInstance().getCurrentUser().login_status);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The logout finishes asynchronously; the event is the signal that it is complete.
        TestBackend.waitFor(() -> !events.isEmpty());
        EventBus.getDefault().unregister(events);
        assertEquals(34, events.get(0).getMsgType());
        assertEquals("error", ((LoginStatusChanged) events.get(0).getData()).status);
        // The local user's login status is cleared and the row label switches back to the login
        // text.
        assertNull(RMApplication.getInstance().getCurrentUser().login_status);
        assertEquals("登录", label.getText().toString());
        // Puts the old user object back so the next request carries the old session.
        RMApplication.getInstance().setUser(user);
        // The server must report that session as no longer valid, proving the logout reached it
        // and not only the local state.
        assertFalse("the old session is gone", RetrofitService.getInstance().getApiService(UserApi.class).getMemberInfo().blockingFirst().state);
    }

    @Test
    public void aLogoutConfirmedJustBeforeLeavingStillEndsTheSession() {
        RMApplication.getInstance().setUser(member("13900000404"));
        tap(open().findViewById(R.id.cv_login));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        controller.pause().stop().destroy();
        controller = null;
        // Passes only if the logout still clears the local login status after the activity was
        // destroyed.
        TestBackend.waitFor(() -> RMApplication.getInstance().getCurrentUser().login_status == null);
    }

    @Test
    public void theModifiedPasswordLogsInAndAWrongOldOneIsRefused() {
        RMApplication.getInstance().setUser(member("13900000202"));
        tap(open().findViewById(R.id.pfv_modify_psd));
        // Builds the password screen from the intent the settings row started.
        ModifyPsdActivity modify = Robolectric.buildActivity(ModifyPsdActivity.class, next()).setup().get();
        type(modify, R.id.et_old_psd, "wrong1");
        type(modify, R.id.et_psd, "second2");
        type(modify, R.id.et_psd_confirm, "second2");
        modify.findViewById(R.id.btn_submit).performClick();
        // A wrong old password must be refused before the right one is tried.
        toastSays("原密码错误");
        type(modify, R.id.et_old_psd, "first1");
        modify.findViewById(R.id.btn_submit).performClick();
        toastSays(modify.getString(R.string.label_psd_modified));
        // After the change, logging in with the new password must succeed.
        assertEquals("success", loginStatus("13900000202", "second2"));
    }

    @Test
    public void closingTheAccountLeadsToTheOnlineService() {
        LogoutActivity account = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        account.findViewById(R.id.lt_close).performClick();
        ExcuteCloseAccountAct close = Robolectric.buildActivity(ExcuteCloseAccountAct.class, shadowOf(account).getNextStartedActivity()).setup().get();
        TextView des = close.findViewById(R.id.tv_excute_des);
        Spanned text = (Spanned) des.getText();
        // Takes the first clickable span in the description; it must cover exactly the
        // online-service text.
        ClickableSpan span = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("在线客服", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        span.onClick(des);
        Intent chat = shadowOf(close).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The default 0 means a missing extra fails the check, so the chat must receive exactly 3.
        assertEquals(3, chat.getIntExtra("value__", 0));
    }

    @Test
    public void theRowsShowTheVersionFlipTheSwitchOpenThePoliciesAndEightQuickTapsRevealTest() {
        View prefer = open().findViewById(R.id.pfv_prefer);
        assertEquals("1.0", tip(R.id.pfv_version));
        assertEquals("已开启", tip(R.id.pfv_prefer));
        tap(prefer);
        // Before PushHelper.init the tap leaves the switch on.
        assertEquals("已开启", tip(R.id.pfv_prefer));
        PushHelper.init(controller.get());
        tap(prefer);
        // After initialisation the tap turns the switch off and the application reports
        // personalized recommendation as off.
        assertEquals("已关闭", tip(R.id.pfv_prefer));
        assertFalse(RMApplication.getInstance().isHandlePersonalizedRecommend());
        tap(prefer);
        assertEquals("已开启", tip(R.id.pfv_prefer));

        tap(controller.get().findViewById(R.id.pfv_protocol));
        // Each policy row must start a screen with its own URL.
        assertEquals("https://www.appsite.example/public/protocol.html", next().getStringExtra("url"));
        tap(controller.get().findViewById(R.id.pfv_privacy));
        assertEquals("https://www.appsite.example/public/privacy.html", next().getStringExtra("url"));

        View test = controller.get().findViewById(R.id.test);
        // Moves the clock forward before the first tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        for (int i = 0; i < 15; i++) {
            assertEquals(View.GONE, test.getVisibility());
            // Seven taps happen, then the clock jumps 4 seconds before the eighth. The test row
            // stays hidden through the fourteenth tap, so the pause must restart the count. Only
            // the eighth tap after the pause (index 14) shows it.
            ShadowSystemClock.advanceBy(Duration.ofMillis(i == 7 ? 4000 : 0));
            controller.get().findViewById(R.id.dev).performClick();
        }
        assertEquals(View.VISIBLE, test.getVisibility());
    }
}
