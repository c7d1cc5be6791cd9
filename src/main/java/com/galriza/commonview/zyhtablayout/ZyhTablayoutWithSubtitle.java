/*
 * Builds one tab per pager page inside a LinearLayout that the strip scrolls horizontally. Each
 * tab shows the adapter's page title with a subtitle from the given list. Tab taps drive the
 * pager, and the pager's page-selected callback drives updateTabs and the listener, so a tap and a
 * swipe go through the same path. updateTabs restyles every tab, applies subtitle visibility and
 * scrolls the selected tab to the centre.
 */
package com.galriza.commonview.zyhtablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galriza.commonview.R;

import java.util.List;

/**
 * Scrollable tab strip whose tabs show the pager's page title with a subtitle underneath. Tapping a
 * tab switches the pager; swiping the pager moves the selection. The subtitles can be hidden, e.g.
 * while the strip is stuck to the top.
 */
public class ZyhTablayoutWithSubtitle extends HorizontalScrollView {
    /**
     * Holds the tabs in pager order, so child index equals page position.
     */
    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private boolean mShowSubTitle = true;
    /**
     * Last selected position, kept so setShowSubTitle can restyle without asking the pager.
     */
    private int mCurrentTab;

    public ZyhTablayoutWithSubtitle(Context context) {
        this(context, null);
    }

    public ZyhTablayoutWithSubtitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the container to the strip's width when the tabs are narrower than it.
        setFillViewport(true);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /**
     * The pager must already have an adapter. Subtitles must not be null; pages beyond the end of
     * the list get an empty subtitle.
     */
    public void setViewPager(ViewPager viewPager, List<String> subTitles) {
        mViewPager = viewPager;
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.item_zyh_tab_subtitle, mTabsContainer, false);
            ((TextView) tab.findViewById(R.id.tv_tab_title)).setText(adapter.getPageTitle(i));
            ((TextView) tab.findViewById(R.id.tv_tab_subtitle)).setText(i < subTitles.size() ? subTitles.get(i) : "");
            final int position = i;
            tab.setOnClickListener(v -> {
                // Tapping the current tab only reports a reselect. Any other tab changes the page,
                // and onTabSelect then comes from onPageSelected.
                if (mViewPager.getCurrentItem() == position) {
                    if (mListener != null) mListener.onTabReselect(position);
                } else {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
                if (mListener != null) mListener.onTabSelect(position);
            }
        });
        // Styles the starting tab without calling onTabSelect.
        updateTabs(viewPager.getCurrentItem());
    }

    /**
     * Visibility is applied inside updateTabs, so the current selection is restyled as well.
     */
    public void setShowSubTitle(boolean showSubTitle) {
        mShowSubTitle = showSubTitle;
        updateTabs(mCurrentTab);
    }

    private void updateTabs(int position) {
        mCurrentTab = position;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            boolean selected = i == position;
            TextView title = tab.findViewById(R.id.tv_tab_title);
            TextView subTitle = tab.findViewById(R.id.tv_tab_subtitle);
            title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            title.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.tab_text_selected : R.color.tab_text_normal));
            subTitle.setSelected(selected);
            subTitle.setVisibility(mShowSubTitle ? VISIBLE : GONE);
        }
        // Skips scrolling for a position with no tab.
        if (position < mTabsContainer.getChildCount()) {
            View tab = mTabsContainer.getChildAt(position);
            // Centres the tab: with a 400px strip, a 100px tab at left 500 gives 500 − 150 = 350.
            // Early tabs give negative targets, which the scroll view clamps to 0.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
