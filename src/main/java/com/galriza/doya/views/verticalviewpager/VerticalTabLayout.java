/*
 * Shows one tappable tab per pager page in a vertical LinearLayout inside this ScrollView, and
 * keeps at most one tab selected. setupWithViewPager rebuilds the tabs from the adapter's count
 * and titles. It routes both tab taps and the pager's page changes into selectTab, then selects
 * the pager's current page. selectTab is the only place the selection changes: it flips the
 * selected states, notifies listeners in unselect-then-select order, and scrolls the chosen tab
 * toward the middle. Listeners added before setup also hear the initial selection.
 */
package com.galriza.doya.views.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galriza.doya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical, scrollable column of tabs, one per page of the pager it is set up with. Tapping a tab
 * or changing the page selects the tab and tells the listeners.
 */
public class VerticalTabLayout extends ScrollView {
    /**
     * Holds the tabs as its only children, so a child's index equals its page position;
     * getTabCount and getTabAt rely on that.
     */
    private final LinearLayout mTabStrip;
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    /**
     * Selected tab, or null after setup until the first selection; selectTab compares it by
     * identity.
     */
    private VerticalTab mSelectedTab;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public interface OnTabSelectedListener {
        void onTabSelected(VerticalTab tab);

        void onTabUnselected(VerticalTab tab);

        void onTabReselected(VerticalTab tab);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Clearing the old tabs and the selection first lets setup run again with another pager or
        // adapter.
        mTabStrip.removeAllViews();
        mSelectedTab = null;
        PagerAdapter adapter = viewPager.getAdapter();
        int height = getResources().getDimensionPixelSize(R.dimen.vertical_tab_height);
        // Every tab gets the same pixel height from a dimen resource, so the strip is count times
        // that height, e.g. 5 pages at 48px give 240px.
        for (int i = 0; i < adapter.getCount(); i++) {
            VerticalTab tab = new VerticalTab(getContext(), i, adapter.getPageTitle(i));
            // A tap only goes through selectTab; it does not move the pager itself, and tapping
            // the selected tab reports a reselection.
            tab.setOnClickListener(v -> selectTab(tab));
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The identity check skips tabs that are already selected, so a page change that
                // follows a tab tap does not also report a reselection.
                if (getTabAt(position) != mSelectedTab) selectTab(getTabAt(position));
            }
        });
        // Guarded because getTabAt on an empty strip returns null, which selectTab would
        // dereference; the pager's current item decides the first selected tab.
        if (getTabCount() > 0) selectTab(getTabAt(viewPager.getCurrentItem()));
    }

    public int getTabCount() {
        return mTabStrip.getChildCount();
    }

    public VerticalTab getTabAt(int index) {
        return (VerticalTab) mTabStrip.getChildAt(index);
    }

    private void selectTab(VerticalTab tab) {
        // Same tab again: only onTabReselected fires, with no state change and no scroll.
        if (tab == mSelectedTab) {
            for (OnTabSelectedListener l : mListeners) l.onTabReselected(tab);
            return;
        }
        VerticalTab old = mSelectedTab;
        // The field changes before any listener runs, so listeners that read the selection already
        // see the new tab.
        mSelectedTab = tab;
        if (old != null) {
            old.setSelected(false);
            for (OnTabSelectedListener l : mListeners) l.onTabUnselected(old);
        }
        tab.setSelected(true);
        for (OnTabSelectedListener l : mListeners) l.onTabSelected(tab);
        // Centers the tab in the visible area, e.g. tab top 480, view height 400 and tab height 80
        // give 480 - (400 - 80) / 2 = 320; ScrollView clamps targets outside its scroll range.
        smoothScrollTo(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2);
    }

    /**
     * One tab cell that remembers its page position and shows a centered title until setCustomView
     * replaces it.
     */
    public static class VerticalTab extends FrameLayout {
        private final int mPosition;
        private View mCustomView;

        VerticalTab(Context context, int position, CharSequence title) {
            super(context);
            mPosition = position;
            setBackgroundResource(R.drawable.bg_vertical_tab);
            TextView titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(title);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.vertical_tab_text));
            addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        public interface OnCustomTabViewRenderListener {
            void onRender(VerticalTab tab);
        }

        public int getPosition() {
            return mPosition;
        }

        public View getCustomView() {
            return mCustomView;
        }

        /**
         * Shows the view instead of the default title, then lets the listener finish it.
         */
        public void setCustomView(View view, OnCustomTabViewRenderListener listener) {
            removeAllViews();
            mCustomView = view;
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The listener must not be null; it runs after mCustomView is set and the view is
            // attached, so it can read getCustomView to fill it in.
            listener.onRender(this);
        }
    }
}
