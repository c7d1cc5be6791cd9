/*
 * Fills HomeFirstFragment's four view fields from the inflated layout and clears them again on
 * unbind.
 */
package com.galriza.doya.v2.home.home_first;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.donkingliang.consecutivescroller.ConsecutiveViewPager;
import com.galriza.commonview.zyhtablayout.ZyhTablayoutWithSubtitle;
import com.galriza.doya.R;

public class HomeFirstFragment_ViewBinding implements Unbinder {
  private HomeFirstFragment target;

  public HomeFirstFragment_ViewBinding(HomeFirstFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error.
    target.mScrollerLayout = Utils.findRequiredViewAsType(source, R.id.home_first_consecscroller, "field 'mScrollerLayout'", ConsecutiveScrollerLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.rec_head, "field 'mRecycler'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpage_bottom, "field 'mViewPager'", ConsecutiveViewPager.class);
    target.mTabLayoutWithSubTitle = Utils.findRequiredViewAsType(source, R.id.rmslidingtablyt, "field 'mTabLayoutWithSubTitle'", ZyhTablayoutWithSubtitle.class);
  }

  @Override
  public void unbind() {
    HomeFirstFragment target = this.target;
    // unbind works once: the target is dropped before its fields are nulled, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollerLayout = null;
    target.mRecycler = null;
    target.mViewPager = null;
    target.mTabLayoutWithSubTitle = null;
  }
}
