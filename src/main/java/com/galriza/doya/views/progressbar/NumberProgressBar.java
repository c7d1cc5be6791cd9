/*
 * Draws progress as a reached bar, a percentage label and an unreached bar on one horizontal line.
 * setProgress clamps and stores the value and asks for a redraw. onDraw splits the width that is
 * left after the label and its two gaps by that percentage.
 */
package com.galriza.doya.views.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galriza.doya.R;

/**
 * Page-load progress: a reached bar, the percentage, then the remaining bar. Nothing is drawn at
 * progress 0, the value the web view resets it to when a page has loaded.
 */
public class NumberProgressBar extends View {
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarHeight;
    private final float mTextGap;
    private int mProgress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBarHeight = 2 * density;
        mTextGap = 3 * density;
        mReachedPaint.setColor(ContextCompat.getColor(context, R.color.progress_reached));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.progress_reached));
        mUnreachedPaint.setColor(ContextCompat.getColor(context, R.color.progress_unreached));
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgress == 0) return;
        String text = mProgress + "%";
        float textWidth = mTextPaint.measureText(text);
        // For example, width 300, label 30 and gap 6 give 258 px of bar. At 50 the reached bar
        // ends at 129, the label starts at 135 and the unreached bar runs from 171 to 300.
        float barSpace = getWidth() - textWidth - 2 * mTextGap;
        float reached = barSpace * mProgress / 100f;
        float centerY = getHeight() / 2f;
        float top = centerY - mBarHeight / 2f;
        canvas.drawRect(0, top, reached, top + mBarHeight, mReachedPaint);
        float textX = reached + mTextGap;
        // Offsetting the baseline by half of descent plus ascent centres the label's glyphs on
        // centerY.
        canvas.drawText(text, textX, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2f, mTextPaint);
        canvas.drawRect(textX + textWidth + mTextGap, top, getWidth(), top + mBarHeight, mUnreachedPaint);
    }
}
