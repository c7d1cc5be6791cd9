/*
 * Checks the display tab: the server's categories become three sliding tabs and the first tab's
 * list fills with ten items. A load-more that fails is followed by one that brings that list to
 * twelve, and tapping the second title shows that tab's own list of four.
 */
package com.galriza.doya.v2;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.MainTabs;
import com.galriza.doya.R;
import com.galriza.doya.TestBackend;
import com.galriza.doya.v2.displays.DisplayFragment;
import com.galriza.doya.v2.displays.content.DisplayConFragment;
import com.galriza.doya.views.zyhtablayout.RMSlidingTabLayout;

import org.junit.Test;

public class DisplayTabTest extends MainTabs {

    @Test
    public void theCategoriesBecomeTabsWhoseItemsShowAndLoadMore() throws Exception {
        DisplayFragment display = openTab(2);
        RMSlidingTabLayout tabs = display.getView().findViewById(R.id.rmslidingtablyt);
        // The first category has no cover: the tabs come all the same.
        TestBackend.waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("通勤", tabs.getTitleView(0).getText().toString());

        RecyclerView commute = child(display, DisplayConFragment.class).getView().findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> commute.getAdapter().getItemCount() == 10);
        // A load-more that fails (backend down) is asked for again by the next one.
        failedLoadMore(display.getRefreshlayout(), log -> log.endsWith("网络错误"));
        loadMore(display.getRefreshlayout());
        TestBackend.waitFor(() -> commute.getAdapter().getItemCount() == 12);

        ((View) tabs.getTitleView(1).getParent()).performClick();
        RecyclerView casual = child(display, DisplayConFragment.class).getView().findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> casual.getAdapter().getItemCount() == 4);
    }
}
