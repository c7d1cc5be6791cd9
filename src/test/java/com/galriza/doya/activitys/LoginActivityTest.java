/*
 * Robolectric tests for the account login screen against the stub backend, run from a logged-out
 * start. loginWith fills in the form, ticks the protocol box and taps login; the request answers
 * asynchronously, so each test waits for the outcome. The right password stores a successful user
 * and closes the screen, while a wrong one keeps the screen open and shows the server's message as
 * a toast.
 */
package com.galriza.doya.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.CheckBox;
import android.widget.EditText;

import com.galriza.doya.R;
import com.galriza.doya.TestBackend;
import com.galriza.doya.app.RMApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void loggedOut() {
        TestBackend.logout();
    }

    /**
     * Only fills in and submits the form; it does not wait for the answer, so callers wait for
     * finishing or a toast.
     */
    static LoginActivity loginWith(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_username)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_psd)).setText(password);
        ((CheckBox) activity.findViewById(R.id.cb_protol)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void theRightPasswordLogsTheMemberIn() {
        LoginActivity activity = loginWith("13800000001", "123456");
        // The screen finishing is the sign that login succeeded.
        TestBackend.waitFor(activity::isFinishing);
        assertEquals("success", RMApplication.getInstance().getCurrentUser().login_status);
        assertNotNull(RMApplication.getInstance().getUserInfo());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity activity = loginWith("13800000001", "000000");
        // Waits for any toast, then checks its text is the exact message the server sent.
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
