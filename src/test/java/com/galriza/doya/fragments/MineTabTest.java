/*
 * Checks the member tab in both login states. Logged out, the name line shows the login prompt,
 * and the first tap on it starts no screen but shows a protocol AlertDialog; confirming that
 * dialog sets UMConfigure.isInit, and after that the taps start OneKeyLoginActivity. Logged in
 * through UserApi, the tab shows the member's name, card id, and browse and like counts, and each
 * entry starts its own activity. The tap helper clicks a view, idles the main looper and returns
 * the class name of the next started activity, or null when none was started.
 */
package com.galriza.doya.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.galriza.doya.MainTabs;
import com.galriza.doya.R;
import com.galriza.doya.TestBackend;
import com.galriza.doya.activitys.OneKeyLoginActivity;
import com.galriza.doya.activitys.collection.CollectionActivity;
import com.galriza.doya.activitys.mine.SettingMaterialActivity;
import com.galriza.doya.activitys.mine.ViewHistoryActivity;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.app.RMApplication;
import com.galriza.doya.beans.UserCount;
import com.galriza.doya.beans.eventbus.EventBusCode;
import com.galriza.doya.beans.eventbus.LoginStatusChanged;
import com.galriza.doya.fragments.mine.MineFragment;
import com.galriza.doya.utils.EventBusUtil;
import com.teltator.common.utils.MD5Util;
import com.teltator.netserver.RetrofitService;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class MineTabTest extends MainTabs {

    private static String tap(View mine, int id) {
        mine.findViewById(id).performClick();
        // Lets ButterKnife's click debouncer take clicks again.
        ShadowLooper.idleMainLooper();
        Intent started = nextStarted();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void loggedOutItOffersTheLoginWhichAsksForTheProtocolFirst() {
        // Clears the flag so the test can see the protocol's confirmation set it back to true.
        UMConfigure.isInit = false;
        View mine = this.<MineFragment>openTab(3).getView();
        TestBackend.waitFor(() -> "登录/注册".equals(text(mine, R.id.tv_user_name)));

        // Null here: the first tap shows the protocol instead of starting a screen.
        assertNull(tap(mine, R.id.tv_user_name));
        // The tab's loading dialog may be shown after it.
        AlertDialog protocol = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog).reduce((a, b) -> b).get();
        assertTrue(protocol.isShowing());
        protocol.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(UMConfigure.isInit);

        assertEquals(OneKeyLoginActivity.class.getName(), tap(mine, R.id.tv_user_name));
        // Member entries lead to the login as well.
        assertEquals(OneKeyLoginActivity.class.getName(), tap(mine, R.id.mine_collection));
    }

    @Test
    public void loggedInItShowsTheMemberWhoseEntriesOpenTheirScreens() {
        UserApi api = RetrofitService.getInstance().getApiService(UserApi.class);
        // Logs in with a fixed test account, sending the password as its MD5 hash. The member is
        // stored before the tab opens, so the tab starts logged in.
        RMApplication.getInstance().setUser(api.login("13800000001", MD5Util.Md5("123456")).blockingFirst().data);
        // The expected counts are fetched from the same backend, so the asserts follow whatever it
        // serves rather than fixed numbers.
        UserCount count = api.getUserInfoCount().blockingFirst().data;

        View mine = this.<MineFragment>openTab(3).getView();
        TestBackend.waitFor(() -> "小王".equals(text(mine, R.id.tv_user_name)));
        assertEquals("ID: 10001", text(mine, R.id.tv_card_id));
        // Waited for on its own, since the counts may arrive later than the name.
        TestBackend.waitFor(() -> String.valueOf(count.browse).equals(text(mine, R.id.tv_count_history)));
        assertEquals(String.valueOf(count.like), text(mine, R.id.tv_count_collection));

        assertEquals(SettingMaterialActivity.class.getName(), tap(mine, R.id.btn_setting_id));
        assertEquals(CollectionActivity.class.getName(), tap(mine, R.id.mine_collection));
        assertEquals(ViewHistoryActivity.class.getName(), tap(mine, R.id.mine_viewhistory));
        // A member's start logged the message socket in; the app's logout ends it.
        EventBusUtil.postEvent(EventBusCode.LOGIN_CHANGED, new LoginStatusChanged("error"));
    }
}
