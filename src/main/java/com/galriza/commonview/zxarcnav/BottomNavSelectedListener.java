/*
 * Callback that receives the zero-based index of a newly selected tab.
 */
package com.galriza.commonview.zxarcnav;

public interface BottomNavSelectedListener {
    void onTabSeclected(int position);
}
