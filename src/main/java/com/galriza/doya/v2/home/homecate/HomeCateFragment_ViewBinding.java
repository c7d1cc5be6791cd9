/*
 * Fills the three view fields of HomeCateFragment by id from the given root view, and a missing
 * view or wrong type ends in an exception. unbind nulls the fields and the stored target first,
 * which is why calling it again throws IllegalStateException.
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

public class HomeCateFragment_ViewBinding implements Unbinder {
    private HomeCateFragment target;

    @UiThread
    public HomeCateFragment_ViewBinding(HomeCateFragment target, View source) {
        this.target = target;

        // Each lookup checks both presence and class, so a layout change to these ids must keep
        // the same view types.
        target.mScrollerLayout = Utils.findRequiredViewAsType(source, R.id.home_cate_consecutive, "field 'mScrollerLayout'", ConsecutiveScrollerLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rec_home_cate, "field 'recyclerView'", RecyclerView.class);
        target.mHeadRecView = Utils.findRequiredViewAsType(source, R.id.rec_head, "field 'mHeadRecView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeCateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mScrollerLayout = null;
        target.recyclerView = null;
        target.mHeadRecView = null;
    }
}
