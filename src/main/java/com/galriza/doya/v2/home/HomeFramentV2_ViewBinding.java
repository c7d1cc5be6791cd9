/*
 * Butter Knife view binding for HomeFramentV2: the constructor finds each annotated view by id in
 * the inflated layout and assigns it to the fragment's field, and unbind clears those fields
 * again.
 */
package com.galriza.doya.v2.home;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.donkingliang.consecutivescroller.ConsecutiveViewPager;
import com.galriza.doya.R;
import com.galriza.doya.views.zyhtablayout.RMSlidingTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeFramentV2_ViewBinding implements Unbinder {
  private HomeFramentV2 target;

  public HomeFramentV2_ViewBinding(HomeFramentV2 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has another type, and names the field
    // in its message, so layout mismatches surface at bind time.
    target.mTopTablayout = Utils.findRequiredViewAsType(source, R.id.rmslidingtablyt, "field 'mTopTablayout'", RMSlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ConsecutiveViewPager.class);
    target.mRefreshlayout = Utils.findRequiredViewAsType(source, R.id.smart_refreslayout, "field 'mRefreshlayout'", SmartRefreshLayout.class);
    target.mScrollerLayout = Utils.findRequiredViewAsType(source, R.id.home_consecscroller, "field 'mScrollerLayout'", ConsecutiveScrollerLayout.class);
    target.mrlSearch = Utils.findRequiredViewAsType(source, R.id.lt_topsearch, "field 'mrlSearch'", RelativeLayout.class);
    target.mTvSearchText = Utils.findRequiredViewAsType(source, R.id.tv_searchview, "field 'mTvSearchText'", TextView.class);
    target.mVsPageStatusView = Utils.findRequiredViewAsType(source, R.id.pagestatusview, "field 'mVsPageStatusView'", ViewStub.class);
  }

  @Override
  public void unbind() {
    HomeFramentV2 target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTablayout = null;
    target.mViewPager = null;
    target.mRefreshlayout = null;
    target.mScrollerLayout = null;
    target.mrlSearch = null;
    target.mTvSearchText = null;
    target.mVsPageStatusView = null;
  }
}
