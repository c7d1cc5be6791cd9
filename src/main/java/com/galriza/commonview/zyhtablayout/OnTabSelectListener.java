/*
 * Page change selects; tapping the current tab reselects.
 */
package com.galriza.commonview.zyhtablayout;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
