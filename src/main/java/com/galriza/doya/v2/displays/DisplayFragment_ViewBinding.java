/*
 * Fills DisplayFragment's annotated view fields from the inflated layout and clears them again.
 * The constructor looks up each id in source and fails when a required view is absent or has the
 * wrong type; unbind nulls the same fields.
 */
package com.galriza.doya.v2.displays;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galriza.doya.R;
import com.galriza.doya.views.zyhtablayout.RMSlidingTabLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DisplayFragment_ViewBinding implements Unbinder {
  private DisplayFragment target;

  public DisplayFragment_ViewBinding(DisplayFragment target, View source) {
    this.target = target;

    target.sdvTop = Utils.findRequiredViewAsType(source, R.id.sdv_top, "field 'sdvTop'", SimpleDraweeView.class);
    target.mRmSlidTablyt = Utils.findRequiredViewAsType(source, R.id.rmslidingtablyt, "field 'mRmSlidTablyt'", RMSlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.statusview = Utils.findRequiredView(source, R.id.statusbar, "field 'statusview'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DisplayFragment target = this.target;
    // A second unbind finds target already cleared and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvTop = null;
    target.mRmSlidTablyt = null;
    target.mViewPager = null;
    target.statusview = null;
    target.mRefreshLayout = null;
  }
}
