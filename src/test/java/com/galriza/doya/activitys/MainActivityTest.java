/*
 * Drives MainActivity under Robolectric against the test backend, which is started once for the
 * class. The tests cover tab switching and restore, the offline bar, the double-back exit,
 * hot-word and pending-push handling at start, the floating ad, and the message socket's notices
 * through logout. Every test begins logged out. start() builds an activity, records its controller
 * and waits for the home fragment, and destroy() tears down each recorded controller afterwards.
 * Tab fragments are found by their "frag" plus index tags. Backend events are raised over plain
 * HTTP to the stub's notice endpoint and read back through the app's own RetrofitService.
 */
package com.galriza.doya.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galriza.doya.R;
import com.galriza.doya.TestBackend;
import com.galriza.doya.api.MessageApi;
import com.galriza.doya.beans.beanv2.HomeHeadItemBean;
import com.galriza.doya.beans.eventbus.EventBusCode;
import com.galriza.doya.beans.eventbus.LoginStatusChanged;
import com.galriza.doya.db.DbManager;
import com.galriza.doya.fragments.category.CategoryFragment_v;
import com.galriza.doya.fragments.mine.MineFragment;
import com.galriza.doya.receiver.AppCloseReceiver;
import com.galriza.doya.v2.displays.DisplayFragment;
import com.galriza.doya.v2.home.HomeFramentV2;
import com.galriza.doya.views.TipsView;
import com.galriza.doya.utils.EventBusUtil;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.netserver.RetrofitService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Position i holds the fragment class expected under tag "frag" + i, in the same order as the
     * bottom navigation's children.
     */
    private static final Class<?>[] TABS = {HomeFramentV2.class, CategoryFragment_v.class, DisplayFragment.class, MineFragment.class};

    @BeforeClass
    public static void backend() {
        // One backend serves every test in the class; per-test state is reset by loggedOut
        // instead.
        TestBackend.start();
    }

    /**
     * Each controller made by start() is kept here so destroy can pause, stop and destroy it even
     * when the test fails midway.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void loggedOut() {
        // Clears any session a previous test left, so login-dependent behaviour starts from the
        // same point each time.
        TestBackend.logout();
    }

    /**
     * The receivers are process singletons: each activity is destroyed so that the next test's
     * application gets them registered again.
     */
    @After
    public void destroy() {
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private ActivityController<MainActivity> start() {
        // setup() takes the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        // The home fragment can appear after setup returns, so tests wait until it is findable by
        // tag before touching tabs.
        TestBackend.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("frag0") != null);
        return controller;
    }

    private static void tap(MainActivity activity, int tab) {
        View nav = activity.findViewById(R.id.arc_bottom_nav);
        ((android.view.ViewGroup) nav).getChildAt(tab).performClick();
        // Runs the queued show/hide transactions now, so visibility checks right after a tap see
        // the new tab.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Returns the index of the single tab fragment that exists and is not hidden, or -1 if none
     * is. For example, with frag0 hidden and frag2 shown it returns 2.
     */
    private static int visibleTab(MainActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        int visible = -1;
        for (int i = 0; i < TABS.length; i++) {
            Fragment fragment = fm.findFragmentByTag("frag" + i);
            if (fragment != null && !fragment.isHidden()) {
                // Fails as soon as a second visible tab is found, so overlapping fragments are
                // reported rather than hidden by the loop.
                assertEquals("only one tab shows", -1, visible);
                visible = i;
            }
        }
        return visible;
    }

    @Test
    public void theFourTabsEachShowTheirFragment() {
        MainActivity activity = start().get();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("frag0");
        // The first tab must hold the expected class before any tap.
        assertSame(TABS[0], home.getClass());
        for (int i = 1; i < TABS.length; i++) {
            tap(activity, i);
            assertEquals(i, visibleTab(activity));
            // Each tab's fragment is created with the right class under its tag when first tapped.
            assertSame(TABS[i], activity.getSupportFragmentManager().findFragmentByTag("frag" + i).getClass());
        }
        tap(activity, 0);
        assertEquals(0, visibleTab(activity));
        // Returning to tab 0 must reuse the same fragment instance rather than add a new one.
        assertSame(home, activity.getSupportFragmentManager().findFragmentByTag("frag0"));
    }

    @Test
    public void aRestoredTabDoesNotOverlapTheNewOne() {
        ActivityController<MainActivity> controller = start();
        tap(controller.get(), 2);
        // Recreating with tab 2 selected restores its fragment too; the wait then lets the new
        // home fragment appear.
        controller.recreate();
        TestBackend.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("frag0") != null);
        // visibleTab's single-visible assertion fails if the restored tab 2 still shows next to
        // the new home tab.
        assertEquals(0, visibleTab(controller.get()));
    }

    @Test
    public void theOfflineBarFollowsTheNetwork() {
        MainActivity activity = start().get();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);

        // With no active network info the device reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The tips bar lives in a ViewStub; once inflated, the stub id disappears from the
        // hierarchy, which marks that the bar was created.
        TestBackend.waitFor(() -> activity.findViewById(R.id.vs_tips) == null);
        TipsView tips = findTips(activity);
        assertEquals(View.VISIBLE, tips.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The same view instance must go GONE after a connected Wi-Fi network is reported.
        TestBackend.waitFor(() -> tips.getVisibility() == View.GONE);
    }

    /**
     * Searches only the direct children of the content root's first child and throws an
     * AssertionError when no TipsView is there.
     */
    private static TipsView findTips(MainActivity activity) {
        android.view.ViewGroup root = activity.findViewById(android.R.id.content);
        android.view.ViewGroup main = (android.view.ViewGroup) root.getChildAt(0);
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i) instanceof TipsView) {
                return (TipsView) main.getChildAt(i);
            }
        }
        throw new AssertionError("no tips view");
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesTheApp() throws Exception {
        MainActivity activity = start().get();
        Application app = RuntimeEnvironment.getApplication();
        String again = app.getString(R.string.label_click_again_close_nanyibang);

        // The first press shows the "click again" toast and keeps the activity open.
        activity.onBackPressed();
        assertEquals(again, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Waits past the two-second window, so the next press counts as a first press again and
        // must not close the app.
        Thread.sleep(2100);
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals(again, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        Intent close = new Intent(AppCloseReceiver.CLOSE_APP_ACTION);
        // The close receiver must be registered for the close action before it is unregistered
        // below.
        assertTrue(shadowOf(app).getReceiversForIntent(close).contains(AppCloseReceiver.instance()));
        // The receiver ends the process; the test only checks that it is called.
        app.unregisterReceiver(AppCloseReceiver.instance());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The last broadcast sent must be the close action, which shows the third press, within
        // two seconds of the second, asked the app to close.
        assertEquals(AppCloseReceiver.CLOSE_APP_ACTION, shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void theStartStoresTheHotWords() {
        start();
        // Passes once the start-up request has written a hot-word value to preferences.
        TestBackend.waitFor(() -> RMSharedPreference.getInstance().getString("hotwords") != null);
    }

    @Test
    public void aPendingPushIsReplayedOnce() {
        RMSharedPreference sp = RMSharedPreference.getInstance();
        // Stores a pending push (flag, URL, title) that the activity should act on when it starts.
        sp.setValue("openpush", true);
        sp.setValue("pushurl", "https://www.other.example/page");
        sp.setValue("pushtitle", "活动");
        start();
        // The first activity started must be WebActivity carrying the stored URL.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.other.example/page", web.getStringExtra("url"));
        // The flag is read with default true, so false here proves it was written false; together
        // with the emptied URL, the push is not replayed on the next start.
        assertFalse(sp.getBooleanValue("openpush", true));
        assertEquals("", sp.getString("pushurl"));
    }

    @Test
    public void theFloatingAdShowsForItsTabAndOpensItsLink() {
        MainActivity activity = start().get();
        HomeHeadItemBean ad = new HomeHeadItemBean();
        // The image is served by the test backend at its configured base URL.
        ad.image = System.getProperty("doya.baseUrl") + "img/ad.png";
        ad.link = "https://www.other.example/ad";
        SparseArray<HomeHeadItemBean> ads = new SparseArray<>();
        // Key 0 ties the ad to the first tab, which is the one showing.
        ads.put(0, ad);
        activity.setmRightBottomAdDatas(ads);

        // The ad view is inflated from a ViewStub; if the stub id is still present the ad was
        // never inflated, flood stays null and the next assertion fails.
        View flood = activity.findViewById(R.id.vs_activity_flood) == null ? findFlood(activity) : null;
        assertNotNull(flood);
        assertEquals(View.VISIBLE, flood.getVisibility());
        flood.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://www.other.example/ad", web.getStringExtra("url"));

        tap(activity, 1);
        // Tab 1 has no ad in the array, so switching to it must hide the same view.
        assertEquals(View.GONE, flood.getVisibility());
    }

    /**
     * Returns the first Fresco SimpleDraweeView among the content root's first child's children,
     * or null if there is none.
     */
    private static View findFlood(MainActivity activity) {
        android.view.ViewGroup main = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i) instanceof com.facebook.drawee.view.SimpleDraweeView) {
                return main.getChildAt(i);
            }
        }
        return null;
    }

    /** Makes an event on the backend replacement for member 10001; answers what it said. */
    private static String notice(String form) throws IOException {
        // The event fields travel as query parameters with the phone; the POST body is an empty
        // form.
        Request post = new Request.Builder().url(System.getProperty("doya.baseUrl") + "stub/notice?phone=13800000001&" + form)
                .post(new FormBody.Builder().build()).build();
        try (Response response = new OkHttpClient().newCall(post).execute()) {
            return response.body().string();
        }
    }

    /**
     * Sums the count of every server notify entry whose biz matches. For example, entries with biz
     * 3 and counts 2 and 1 give 3.
     */
    private static int serverCount(int biz) {
        return RetrofitService.getInstance().getApiService(MessageApi.class).getNotifyMsgList(new HashMap<>()).blockingFirst()
                .data.stream().filter(m -> m.biz == biz).mapToInt(m -> m.count).sum();
    }

    @Test
    public void aMembersSocketBringsNoticesUntilLogout() throws Exception {
        MainActivity activity = start().get();
        tap(activity, 3);
        LoginActivityTest.loginWith("13800000001", "123456");
        StubServer server = TestBackend.server();
        // Waits until exactly one socket is open for the member, so the notice below has a
        // connection to go to.
        TestBackend.waitFor(() -> server.openSockets("13800000001") == 1);
        // Local unread count before the notice, taken from the database.
        int before = DbManager.getInstance().notifyMsgManager().queryUnreadNotifyMsgCounts(10001).blockingFirst();
        int atServer = serverCount(3);

        // The stub's reply reports delivery to one connection, which confirms the socket opened
        // above received it.
        assertTrue(notice("type=4&biz=3&text=" + "您好，已为您加急").contains("已推送到1个连接"));
        TextView unread = activity.findViewById(R.id.msg_count);
        // The badge must read one more than before. For example, 2 unread before shows "3".
        TestBackend.waitFor(() -> String.valueOf(before + 1).equals(unread.getText().toString()));
        assertEquals(View.VISIBLE, unread.getVisibility());
        // The server's biz 3 count must also have risen by exactly one.
        assertEquals(atServer + 1, serverCount(3));
        List<Notification> shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        // The newest notification's content intent must open ChatActivity.
        Intent open = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
        // Opening the chat from that intent must clear the server's biz 3 count and the local type
        // 4 messages for member 10001.
        TestBackend.waitFor(() -> serverCount(3) == 0);
        TestBackend.waitFor(() -> DbManager.getInstance().notifyMsgManager().querySpecifiedTypeMsg(10001, 4).count == 0);
        chat.pause().stop().destroy();

        // What SettingMaterialActivity's logout tells the app.
        EventBusUtil.postEvent(EventBusCode.LOGIN_CHANGED, new LoginStatusChanged("error"));
        // The logout event must close the member's socket.
        TestBackend.waitFor(() -> server.openSockets("13800000001") == 0);
        // With the socket closed, the stub now reports delivery to no connection.
        assertTrue(notice("type=4&biz=3&text=" + "还在吗？").contains("已推送到0个连接"));
        // A logout confirmed twice before the server answered tells the app twice.
        EventBusUtil.postEvent(EventBusCode.LOGIN_CHANGED, new LoginStatusChanged("error"));
        // EventBus logs "Could not dispatch" when a subscriber throws, so its absence shows both
        // logout events were handled without an exception.
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(l -> l.msg.startsWith("Could not dispatch")));
    }

    @Test
    public void theSocketRefusesATokenItDidNotIssue() throws Exception {
        CompletableFuture<Integer> refused = new CompletableFuture<>();
        // The token was never issued by the stub, so the socket handshake is expected to be
        // refused.
        Request socket = new Request.Builder().url(System.getProperty("doya.baseUrl") + "message/socket?token=0123456789abcdef").build();
        new OkHttpClient().newWebSocket(socket, new WebSocketListener() {
            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // A failure without an HTTP response maps to -1, so a network error fails the
                // assertion instead of passing as 403.
                refused.complete(response == null ? -1 : response.code());
            }
        });
        // Waits up to ten seconds; if the failure callback never fires, get throws a timeout and
        // the test fails.
        assertEquals(403, (int) refused.get(10, TimeUnit.SECONDS));
    }
}
