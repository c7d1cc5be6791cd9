/*
 * Binds MainActivity's bottom navigation view and two view stubs by id, from the decor view or
 * from a given source view. unbind clears these fields and throws if it is called a second time.
 */
package com.galriza.doya.activitys;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galriza.commonview.zxarcnav.ArcBottomNavView;
import com.galriza.doya.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mBottomNavView = Utils.findRequiredViewAsType(source, R.id.arc_bottom_nav, "field 'mBottomNavView'", ArcBottomNavView.class);
    target.mTipsViewStub = Utils.findRequiredViewAsType(source, R.id.vs_tips, "field 'mTipsViewStub'", ViewStub.class);
    target.mFloodActivityViewStub = Utils.findRequiredViewAsType(source, R.id.vs_activity_flood, "field 'mFloodActivityViewStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomNavView = null;
    target.mTipsViewStub = null;
    target.mFloodActivityViewStub = null;
  }
}
