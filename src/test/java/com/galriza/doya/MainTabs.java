/*
 * Base for Robolectric tests that open one bottom-navigation tab of MainActivity as a logged-out
 * user and then drive that tab's fragment. The stub backend starts once per class, and each test
 * starts logged out. A test calls openTab, which builds the activity and stores its controller,
 * then works on the returned fragment through helpers that wait for child fragments, fire refresh
 * callbacks or read started intents. After each test the stored controller is torn down and any
 * login is cleared.
 */
package com.galriza.doya;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galriza.doya.activitys.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.function.Predicate;

/**
 * A logged-out user starts MainActivity and taps a bottom nav item; the activity is destroyed after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MainTabs {

    /**
     * Set only by openTab, and destroy() uses it after every test, so each test in a subclass must
     * call openTab.
     */
    protected ActivityController<MainActivity> controller;

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void loggedOut() {
        TestBackend.logout();
    }

    @After
    public void destroy() {
        controller.pause().stop().destroy();
        // Clears any login the test made, because cookies and the stored user carry over into the
        // next test.
        TestBackend.logout();
    }

    protected <T extends Fragment> T openTab(int tab) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Waits until the first tab's fragment, tagged "frag0", exists, so the click below lands
        // on a nav bar whose initial fragment is already attached.
        TestBackend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("frag0") != null);
        ((ViewGroup) activity.findViewById(R.id.arc_bottom_nav)).getChildAt(tab).performClick();
        // Runs the transaction the click queued; without it the lookup below could return null
        // while the switch is still pending.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Unchecked cast to the caller's type; tab 2 looks up "frag2", and the result is null if
        // no fragment has that tag.
        return (T) activity.getSupportFragmentManager().findFragmentByTag("frag" + tab);
    }

    /** The shown child fragment of that type, once there is one. */
    protected static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // A fragment counts as shown when it has the type and its menu is visible; if several
        // match, getFragments order decides.
        Predicate<Fragment> shown = f -> type.isInstance(f) && f.isMenuVisible();
        TestBackend.waitFor(() -> parent.getChildFragmentManager().getFragments().stream().anyMatch(shown));
        return type.cast(parent.getChildFragmentManager().getFragments().stream().filter(shown).findFirst().get());
    }

    /** What the tab's refresh layout tells it when the list is pulled past its end. */
    protected static void loadMore(SmartRefreshLayout layout) throws Exception {
        // Calls the listener directly, skipping the pull gesture and its animation.
        pulled(layout).onLoadMore(layout);
    }

    /** What the tab's refresh layout tells it when pulled down. */
    protected static void refresh(SmartRefreshLayout layout) throws Exception {
        pulled(layout).onRefresh(layout);
    }

    /** A load-more while the backend is down, until the app logs a failure that matches. */
    protected static void failedLoadMore(SmartRefreshLayout layout, Predicate<String> failure) throws Exception {
        // With the server stopped, the load-more request fails to connect and the app logs the
        // failure under the "doya" tag.
        TestBackend.stop();
        try {
            loadMore(layout);
            TestBackend.waitFor(() -> ShadowLog.getLogsForTag("doya").stream().anyMatch(l -> failure.test(l.msg)));
        } finally {
            // Runs in finally, so the server is back even when the wait times out and later tests
            // keep a working backend.
            TestBackend.restart();
        }
    }

    private static OnMultiListener pulled(SmartRefreshLayout layout) throws Exception {
        // Reads the layout's private listener field by reflection; if the library renames the
        // field, this throws NoSuchFieldException.
        Field listener = SmartRefreshLayout.class.getDeclaredField("mMultiListener");
        listener.setAccessible(true);
        return (OnMultiListener) listener.get(layout);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Intent nextStarted() {
        // Takes the next activity started through the application off Robolectric's queue; null
        // when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
