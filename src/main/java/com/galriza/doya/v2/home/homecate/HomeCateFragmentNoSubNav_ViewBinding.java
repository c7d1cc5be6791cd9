/*
 * Fills the three view fields of HomeCateFragmentNoSubNav from the inflated layout by id, and
 * throws if a view is missing or has the wrong type. unbind clears those fields and its own target
 * reference, so a second unbind throws IllegalStateException and each binding can be released only
 * once.
 */
package com.galriza.doya.v2.home.homecate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.galriza.doya.R;

public class HomeCateFragmentNoSubNav_ViewBinding implements Unbinder {
    private HomeCateFragmentNoSubNav target;

    @UiThread
    public HomeCateFragmentNoSubNav_ViewBinding(HomeCateFragmentNoSubNav target, View source) {
        this.target = target;

        // The ids match the @BindView annotations on the fragment; the quoted field name appears
        // in the exception when a lookup fails.
        target.mScrollerLayout = Utils.findRequiredViewAsType(source, R.id.home_cate_consecutive, "field 'mScrollerLayout'", ConsecutiveScrollerLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rec_home_cate, "field 'recyclerView'", RecyclerView.class);
        target.mHeadRecView = Utils.findRequiredViewAsType(source, R.id.rec_head, "field 'mHeadRecView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeCateFragmentNoSubNav target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mScrollerLayout = null;
        target.recyclerView = null;
        target.mHeadRecView = null;
    }
}
