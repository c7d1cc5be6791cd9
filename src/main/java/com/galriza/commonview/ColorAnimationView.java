/*
 * Plain View with only the two standard constructors and no drawing of its own, so what shows is
 * its background.
 */
package com.galriza.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Colour backdrop behind the splash pager.
 */
public class ColorAnimationView extends View {

    public ColorAnimationView(Context context) {
        this(context, null);
    }

    public ColorAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
