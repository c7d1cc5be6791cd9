/*
 * Binds and clears DisplayConFragment's single recycler view field. The lookup fails when the view
 * is missing or of another type, and a second unbind throws because target is already null.
 */
package com.galriza.doya.v2.displays.content;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galriza.doya.R;

public class DisplayConFragment_ViewBinding implements Unbinder {
  private DisplayConFragment target;

  public DisplayConFragment_ViewBinding(DisplayConFragment target, View source) {
    this.target = target;

    target.mrecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mrecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DisplayConFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mrecyclerview = null;
  }
}
