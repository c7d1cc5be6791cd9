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
import com.galriza.doya.v2.home.hombottomlist.BottomRecFragment;
import com.galriza.doya.v2.home.home_first.HomeFirstFragment;
import com.teltator.common.sp.RMSharedPreference;

import org.junit.Test;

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

        // The last, the 20 categories, comes in pages of ten (its pager's id is redrawn on each bind).
        ViewPager pages = (ViewPager) ((ViewGroup) head.getChildAt(7)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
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
    public void theSearchBarOpensTheSearchWithTheStoredHotWords() {
        openTab(0);
        TestBackend.waitFor(() -> RMSharedPreference.getInstance().getString("hotwords") != null);
        // The next launch reads the words this one stored.
        controller.pause().stop().destroy();
        HomeFramentV2 home = openTab(0);
        TextView search = home.getView().findViewById(R.id.tv_searchview);
        TestBackend.waitFor(() -> !"搜索商品".contentEquals(search.getHint()));
        home.getView().findViewById(R.id.lt_topsearch).performClick();
        Intent intent = nextStarted();
        assertEquals(SearchWordsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(10, intent.getParcelableArrayListExtra("hotwords").size());
        assertEquals(search.getHint(), intent.getCharSequenceExtra("firstword"));
    }
}
