/*
 * Fills the four view fields of CategoryFragment_v from a source view, and clears them again in
 * unbind. Each lookup throws an error naming the field when its view is missing or has the wrong
 * type.
 */
package com.galriza.doya.fragments.category;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galriza.doya.R;
import com.galriza.doya.views.verticalviewpager.VerticalTabLayout;
import com.galriza.doya.views.verticalviewpager.VerticalViewPager;

public class CategoryFragment_v_ViewBinding implements Unbinder {
    private CategoryFragment_v target;

    public CategoryFragment_v_ViewBinding(CategoryFragment_v target, View source) {
        this.target = target;

        target.mtabLayout = Utils.findRequiredViewAsType(source, R.id.vttab, "field 'mtabLayout'", VerticalTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vtviewpager, "field 'mViewPager'", VerticalViewPager.class);
        target.mTopTipText = Utils.findRequiredViewAsType(source, R.id.tv_searchview, "field 'mTopTipText'", TextView.class);
        target.mrlSearcView = Utils.findRequiredViewAsType(source, R.id.lt_topsearch, "field 'mrlSearcView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CategoryFragment_v target = this.target;
    // unbind works only once; this object's own target is set to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtabLayout = null;
    target.mViewPager = null;
    target.mTopTipText = null;
    target.mrlSearcView = null;
  }
}
