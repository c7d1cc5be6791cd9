package com.galriza.doya.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Click helpers for views.
 */
public class ListenerUtil {

    /**
     * Runs the listener on click and lets the view spring up once: a short shrink and back.
     */
    public static void setViewUpAnimtorClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(v -> {
            ObjectAnimator.ofPropertyValuesHolder(v,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.9f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.9f, 1f))
                    .setDuration(200)
                    .start();
            listener.onClick(v);
        });
    }
}
