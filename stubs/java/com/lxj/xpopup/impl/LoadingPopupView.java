/*
 * Builds a padded dark row holding a spinner and a white title; setTitle fills the title.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * Stand-in for XPopup: a spinner with a title on a dark box.
 */
public class LoadingPopupView extends CenterPopupView {
    private final TextView mTitle;

    public LoadingPopupView(Context context) {
        super(context);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundColor(0xCC000000);
        box.addView(new ProgressBar(context));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setPadding(padding, 0, 0, 0);
        box.addView(mTitle);
        addView(box);
    }

    public LoadingPopupView setTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }
}
