package com.lxj.xpopup.core;

import android.content.Context;

/**
 * Stand-in for XPopup: a popup in the middle of the screen (where a Dialog puts it anyway).
 */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
