/*
 * Text view with only the standard constructors, plus a nested listener interface for the start,
 * each repeat and the end of an animation.
 */
package com.galriza.commonview.coustom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the ad screen's skip label.
 */
public class ShimmerTextView extends AppCompatTextView {

    public ShimmerTextView(Context context) {
        this(context, null);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnAnimateRepeatListener {
        void onStart();

        void onRepeat();

        void onEnd();
    }
}
