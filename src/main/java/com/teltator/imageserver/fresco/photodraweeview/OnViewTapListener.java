/*
 * Callback for a confirmed single tap on a PhotoDraweeView, given in view coordinates.
 */
package com.teltator.imageserver.fresco.photodraweeview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
