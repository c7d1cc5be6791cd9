/*
 * Drives the category tab: it waits for three vertical category tabs, reads the subcategory cells
 * of the page each tab shows, and checks that tapping a cell starts BoxItemListActivity with that
 * subcategory's id and name. The helpers shownPage and cells turn the visible page into one string
 * that a single assert can compare.
 */
package com.galriza.doya.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.MainTabs;
import com.galriza.doya.R;
import com.galriza.doya.TestBackend;
import com.galriza.doya.activitys.BoxItemListActivity;
import com.galriza.doya.fragments.category.CategoryFragment_v;
import com.galriza.doya.fragments.category.SubCategoryFragment;
import com.galriza.doya.views.verticalviewpager.VerticalTabLayout;

import org.junit.Test;

public class CategoryTabTest extends MainTabs {

    /**
     * Measures the list and lays it out at 1000 by 3000 pixels so its rows exist as children
     * before cells() reads them. The 3000 pixels are tall enough for every row the asserts count.
     */
    private static RecyclerView shownPage(CategoryFragment_v category) {
        RecyclerView list = (RecyclerView) child(category, SubCategoryFragment.class).getView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * A row without an item_cate_name view is written as [banner] with no separator. Every other
     * row is written as its name followed by ';', which gives strings like [banner]A;B;C;.
     */
    private static String cells(RecyclerView list) {
        String cells = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_cate_name);
            cells += name == null ? "[banner]" : name.getText() + ";";
        }
        return cells;
    }

    @Test
    public void aCategoryShowsItsSubcategoriesWhichOpenTheirGoodsList() {
        CategoryFragment_v category = openTab(1);
        VerticalTabLayout tabs = category.getView().findViewById(R.id.vttab);
        TestBackend.waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("配饰", text(tabs.getTabAt(2), R.id.tvtab));
        assertEquals("[banner]衬衫;T恤;裤装;", cells(shownPage(category)));

        tabs.getTabAt(1).performClick();
        RecyclerView shoes = shownPage(category);
        assertEquals("[banner]运动鞋;皮鞋;背包;", cells(shoes));
        // Child 2 is the second subcategory because child 0 is the banner. It is expected to carry
        // id 22.
        shoes.getChildAt(2).performClick();
        Intent list = nextStarted();
        assertEquals(BoxItemListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(22, list.getIntExtra("id", 0));
        assertEquals("皮鞋", list.getStringExtra("name"));

        // Without a banner the first cell is the first subcategory.
        tabs.getTabAt(2).performClick();
        RecyclerView accessories = shownPage(category);
        assertEquals("手表;帽子;", cells(accessories));
        accessories.getChildAt(0).performClick();
        assertEquals(31, nextStarted().getIntExtra("id", 0));
    }
}
