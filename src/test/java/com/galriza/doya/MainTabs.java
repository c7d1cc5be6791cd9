package com.galriza.doya;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galriza.doya.activitys.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Predicate;

/**
 * A logged-out user starts MainActivity and taps a bottom nav item; the activity is destroyed after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MainTabs {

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
        TestBackend.logout();
    }

    protected <T extends Fragment> T openTab(int tab) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TestBackend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("frag0") != null);
        ((ViewGroup) activity.findViewById(R.id.arc_bottom_nav)).getChildAt(tab).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        return (T) activity.getSupportFragmentManager().findFragmentByTag("frag" + tab);
    }

    /** The shown child fragment of that type, once there is one. */
    protected static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        Predicate<Fragment> shown = f -> type.isInstance(f) && f.isMenuVisible();
        TestBackend.waitFor(() -> parent.getChildFragmentManager().getFragments().stream().anyMatch(shown));
        return type.cast(parent.getChildFragmentManager().getFragments().stream().filter(shown).findFirst().get());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
