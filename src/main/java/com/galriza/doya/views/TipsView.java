/*
 * A text bar whose text, padding, gravity and colours are set in code after the superclass
 * constructor, so these values replace any given in the layout. show() and hide() only switch
 * between VISIBLE and GONE.
 */
package com.galriza.doya.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galriza.doya.R;

/**
 * The "no network" bar at the top of the main screen.
 */
public class TipsView extends AppCompatTextView {

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = getResources().getDimensionPixelSize(R.dimen.tips_padding);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setText(R.string.tips_no_network);
        setTextColor(ContextCompat.getColor(context, R.color.tips_text));
        setBackgroundColor(ContextCompat.getColor(context, R.color.tips_bg));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the bar gives up its space in the layout.
        setVisibility(GONE);
    }
}
