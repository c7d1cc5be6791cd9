/*
 * Builds a horizontal bar of equal-width tabs from a list of NavBean objects and tracks the
 * selected index. setNavDatas replaces every child and wires each click to updateStatus, which
 * sets every item's selected state. The click then reports the index to the listener when it
 * differs from the stored one. The default tab is selected through a posted runnable instead of a
 * direct call.
 */
package com.galriza.commonview.zxarcnav;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class ArcBottomNavView extends LinearLayout {
    private BottomNavSelectedListener mTabSelectedListener;
    /**
     * -1 means nothing is selected yet, so any real index counts as a change.
     */
    private int mCurrentSeclectedIndex = -1;//当前已经选中的index
    private LinearLayout.LayoutParams itemLayoutParams;

    public ArcBottomNavView(Context context) {
        this(context,null);
    }

    public ArcBottomNavView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ArcBottomNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 splits the bar evenly: four tabs on a 400 px bar get 100 px each.
        // Bottom gravity lines items up along the lower edge.
        itemLayoutParams = new LinearLayout.LayoutParams (0, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.weight = 1;
        itemLayoutParams.gravity = Gravity.BOTTOM;
    }

    public void setNavDatas(List<NavBean> list, final int defaultPos) {
        this.removeAllViews();
        // Reset so that rebuilding the bar reports the default position again, even when it equals
        // the old selection.
        mCurrentSeclectedIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            NavBean bean = list.get(i);
            final ArcBottomNavVItem navViewItem =new ArcBottomNavVItem(getContext());
            navViewItem.setNavData(bean);

            final int finalI = i;
            navViewItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateStatus(finalI);
                    // The visual state changes on every click, but the callback fires only for a
                    // new index. The stored index is updated only inside this branch, so only when
                    // a listener is set.
                    if (mTabSelectedListener != null && finalI != mCurrentSeclectedIndex) {
                        mTabSelectedListener.onTabSeclected(finalI);
                        mCurrentSeclectedIndex = finalI;
                    }
                }
            });
            navViewItem.setLayoutParams(itemLayoutParams);
            // A defaultPos outside 0..size-1 matches no item, so every tab stays unselected and no
            // callback is sent.
            if(defaultPos==i){
                // Posted rather than applied now because the item is not yet added or measured.
                // Its arc layout ignores animFloat until it knows its icon width.
                navViewItem.post(new Runnable() {
                    @Override
                    public void run() {
                        navViewItem.setSelectedStatus(true);
                        if (mCurrentSeclectedIndex != defaultPos && mTabSelectedListener != null) {
                            mCurrentSeclectedIndex = defaultPos;
                            mTabSelectedListener.onTabSeclected(defaultPos);
                        }
                    }
                });
            }
            addView(navViewItem);
        }
    }

    public void setOnBottomNavSelectedListener(BottomNavSelectedListener listener) {
        this.mTabSelectedListener = listener;
    }

    /**
     * 更新导航状态
     *
     * @param position
     */
    private void updateStatus(int position) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof ArcBottomNavVItem) {
                ArcBottomNavVItem meituanNavVItem = (ArcBottomNavVItem) childAt;
                // Only the child at position is marked selected and all others are reset, so one
                // tab shows as selected when position is in range.
                meituanNavVItem.setSelectedStatus(i == position);
            }
        }
    }

    /**
     * Display data for one tab. Image resources are nullable Integer so a tab can omit an icon,
     * and text colours default to gray when idle and black when selected.
     */
    public static class NavBean {
        private String defaultImageUrl;
        private String selectedImageUrl;
        private Integer defaultImageRes;
        private Integer selectedImageRes;
        private String name;
        private int defaultTxtColor=Color.GRAY;
        private int selectedTxtColor=Color.BLACK;

        public NavBean(Integer defaultImageRes, Integer selectedImageRes, String name) {
            this.defaultImageRes = defaultImageRes;
            this.selectedImageRes = selectedImageRes;
            this.name = name;
        }

        public int getDefaultTxtColor() {
            return defaultTxtColor;
        }

        public void setDefaultTxtColor(int defaultTxtColor) {
            this.defaultTxtColor = defaultTxtColor;
        }

        public int getSelectedTxtColor() {
            return selectedTxtColor;
        }

        public void setSelectedTxtColor(int selectedTxtColor) {
            this.selectedTxtColor = selectedTxtColor;
        }

        public String getDefaultImageUrl() {
            return defaultImageUrl;
        }

        public void setDefaultImageUrl(String defaultImageUrl) {
            this.defaultImageUrl = defaultImageUrl;
        }

        public String getSelectedImageUrl() {
            return selectedImageUrl;
        }

        public void setSelectedImageUrl(String selectedImageUrl) {
            this.selectedImageUrl = selectedImageUrl;
        }

        public Integer getDefaultImageRes() {
            return defaultImageRes;
        }

        public void setDefaultImageRes(int defaultImageRes) {
            this.defaultImageRes = defaultImageRes;
        }

        public Integer getSelectedImageRes() {
            return selectedImageRes;
        }

        public void setSelectedImageRes(int selectedImageRes) {
            this.selectedImageRes = selectedImageRes;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
