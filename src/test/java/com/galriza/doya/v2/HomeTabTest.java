/*
 * Exercises the home tab against the test backend: the four server tabs, the header's eight module
 * rows, the paged categories, the goods list below them and the screens each of these opens. Other
 * tests refresh under a clock moved one hour ahead to see the seckill row change, load a second
 * tab's goods after a failed load-more, and reopen the tab so the search bar uses hot words stored
 * by the first launch. Started activities are read back with nextStarted and checked by class name
 * and extras.
 */
package com.galriza.doya.v2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galriza.doya.MainTabs;
import com.galriza.doya.R;
import com.galriza.doya.TestBackend;
import com.galriza.doya.activitys.BoxItemListActivity;
import com.galriza.doya.activitys.WebActivity;
import com.galriza.doya.activitys.search.SearchWordsActivity;
import com.galriza.doya.v2.home.HomeFramentV2;
import com.galriza.doya.v2.home.homecate.HomeCateFragment;
import com.galriza.doya.v2.home.hombottomlist.BottomRecFragment;
import com.galriza.doya.v2.home.home_first.HomeFirstFragment;
import com.teltator.common.sp.RMSharedPreference;

import org.junit.Test;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class HomeTabTest extends MainTabs {

    @Test
    public void theServersTabsHeaderAndGoodsShowAndOpenWhatTheyLinkTo() {
        HomeFramentV2 home = openTab(0);
        TestBackend.waitFor(() -> home.getTabLayout().getTabCount() == 4);
        assertEquals("推荐", home.getTabLayout().getTitleView(0).getText().toString());

        // The header draws 8 of the 13 modules (no notice, splash, ad, side images or feed tabs);
        // the second one, the magnets, links to its activity's goods list.
        HomeFirstFragment first = child(home, HomeFirstFragment.class);
        RecyclerView head = first.getView().findViewById(R.id.rec_head);
        TestBackend.waitFor(() -> head.getAdapter().getItemCount() == 8);
        assertEquals("品类精选", text(head.getChildAt(1), R.id.tv_homehead_campginName));
        head.getChildAt(1).findViewById(R.id.bt_homehead_arrow).performClick();
        Intent list = nextStarted();
        assertEquals(BoxItemListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("aid", 0));

        // The last, the 30 categories, comes in pages of ten (its pager's id is drawn with them).
        ViewPager pages = (ViewPager) ((ViewGroup) head.getChildAt(7)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        // Jumps to the last page without animation. The loop then reads children 0 to 2, so it
        // needs all three pages to be attached and to hold ten cells each.
        pages.setCurrentItem(2, false);
        for (int i = 0; i < 3; i++) {
            assertEquals(10, ((RecyclerView) pages.getChildAt(i)).getAdapter().getItemCount());
        }

        // The goods list below shows its first tab's activity (aid 2); an item opens its detail.
        RecyclerView goods = child(first, BottomRecFragment.class).getView().findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> goods.getAdapter().getItemCount() == 13);
        View item = goods.getChildAt(0);
        assertEquals("牛津纺衬衫", text(item, R.id.item_title));
        item.performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://wx.shop.example/mall/item/1002?ord_source=pick_p1", web.getStringExtra("url"));
    }

    @Test
    public void aRefreshAnHourLaterRedrawsTheHeaderOnce() throws Exception {
        HomeFramentV2 home = openTab(0);
        RecyclerView head = child(home, HomeFirstFragment.class).getView().findViewById(R.id.rec_head);
        TestBackend.waitFor(() -> head.getAdapter().getItemCount() == 8);
        // Keeps the seckill row's time text, row 5, to compare with after the refresh.
        String seckill = text(head.getChildAt(5), R.id.tv_daily_time);
        // The seckill starts at the backend's current hour: an hour later the header has changed.
        TimeZone zone = TimeZone.getDefault();
        // Builds a zone whose raw offset is the default's plus 3,600,000 ms, one hour, so local
        // clock readings move an hour ahead. The finally block restores the old zone even when the
        // wait fails, so later tests see the real one.
        TimeZone.setDefault(new SimpleTimeZone(zone.getRawOffset() + 3_600_000, "an hour later"));
        try {
            refresh(home.getRefreshlayout());
            TestBackend.waitFor(() -> !seckill.equals(text(head.getChildAt(5), R.id.tv_daily_time)));
        } finally {
            TimeZone.setDefault(zone);
        }
        // One countdown in the limited-time row; the category pages still turn there and back.
        assertEquals(1, ((ViewGroup) head.getChildAt(2).findViewById(R.id.ll_limitcontainer)).getChildCount());
        ViewPager pages = (ViewPager) ((ViewGroup) head.getChildAt(7)).getChildAt(0);
        pages.setCurrentItem(2, false);
        // Turning to the last page must leave three pages attached before the pager turns back to
        // the first.
        TestBackend.waitFor(() -> pages.getChildCount() == 3);
        pages.setCurrentItem(0, false);
    }

    @Test
    public void aNewTabsGoodsLoadMoreAfterAFailedOne() throws Exception {
        HomeFramentV2 home = openTab(0);
        TestBackend.waitFor(() -> home.getTabLayout().getTabCount() == 4);
        ((View) home.getTabLayout().getTitleView(1).getParent()).performClick();
        RecyclerView goods = child(home, HomeCateFragment.class).getView().findViewById(R.id.rec_home_cate);
        TestBackend.waitFor(() -> goods.getAdapter().getItemCount() == 15);
        // The failed load-more is recognised by a log line beginning with bottom item err. The
        // load-more after it must still add two items, taking the list from 15 to 17.
        failedLoadMore(home.getRefreshlayout(), log -> log.startsWith("bottom item err"));
        loadMore(home.getRefreshlayout());
        TestBackend.waitFor(() -> goods.getAdapter().getItemCount() == 17);
    }

    @Test
    public void theSearchBarOpensTheSearchWithTheStoredHotWords() {
        openTab(0);
        // Waits until the first launch has written the hot words into shared preferences.
        TestBackend.waitFor(() -> RMSharedPreference.getInstance().getString("hotwords") != null);
        // The next launch reads the words this one stored.
        controller.pause().stop().destroy();
        HomeFramentV2 home = openTab(0);
        TextView search = home.getView().findViewById(R.id.tv_searchview);
        // The hint leaving its placeholder text shows that the stored words have been applied to
        // the bar.
        TestBackend.waitFor(() -> !"搜索商品".contentEquals(search.getHint()));
        home.getView().findViewById(R.id.lt_topsearch).performClick();
        Intent intent = nextStarted();
        assertEquals(SearchWordsActivity.class.getName(), intent.getComponent().getClassName());
        // The search screen gets all ten stored words, plus, as the first word, the hint the bar
        // is showing.
        assertEquals(10, intent.getParcelableArrayListExtra("hotwords").size());
        assertEquals(search.getHint(), intent.getCharSequenceExtra("firstword"));
    }
}
