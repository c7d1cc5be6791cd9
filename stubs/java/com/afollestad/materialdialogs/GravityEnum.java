package com.afollestad.materialdialogs;

import android.view.Gravity;

/**
 * Stand-in for material-dialogs 0.9.x: horizontal placement of dialog text.
 */
public enum GravityEnum {
    START(Gravity.START), CENTER(Gravity.CENTER_HORIZONTAL), END(Gravity.END);

    private final int mGravity;

    GravityEnum(int gravity) {
        mGravity = gravity;
    }

    public int getGravityInt() {
        return mGravity;
    }
}
