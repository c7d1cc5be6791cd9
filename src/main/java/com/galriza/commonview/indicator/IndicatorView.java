/*
 * Draws a centred row of rounded dots with a selected bar three dots wide. setData sets the count
 * and selection, and onPageScrolled feeds pager scroll progress. Each call stores the state and
 * invalidates, and onDraw lays out everything from the current width and height.
 */
package com.galriza.commonview.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galriza.commonview.R;

/**
 * A row of page dots, centred. The selected page is drawn as a wider bar; while scrolling, the bar
 * slides toward the next dot by the page offset.
 */
public class IndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDotSize;
    private int mCount;
    private int mPosition;
    private float mOffset;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dot is 5dp, e.g. 10px at density 2, giving a 30px bar and a 20px step.
        mDotSize = getResources().getDisplayMetrics().density * 5;
    }

    public void setData(int count, int selected) {
        mCount = count;
        mPosition = selected;
        mOffset = 0;
        invalidate();
    }

    /**
     * Meant to take the pager's scroll callback arguments; the pixel offset is unused.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn for zero or negative counts.
        if (mCount <= 0) return;
        float barWidth = mDotSize * 3;
        float step = mDotSize * 2;
        // With 3 dots: 2*20 + 30 = 70px wide, so in a 170px view the row starts at 50.
        float total = (mCount - 1) * step + barWidth;
        float left = (getWidth() - total) / 2f;
        float top = (getHeight() - mDotSize) / 2f;
        float radius = mDotSize / 2f;
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.indicator_normal));
        for (int i = 0; i < mCount; i++) {
            // Dots after the selected one shift right by bar minus dot (20px) to make room for the
            // bar; the selected dot itself lies under the bar.
            float x = left + i * step + (i > mPosition ? barWidth - mDotSize : 0);
            mRect.set(x, top, x + mDotSize, top + mDotSize);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.indicator_selected));
        // The bar slides by offset times step, e.g. position 0 at offset 0.5 starts at 50 + 10 =
        // 60.
        float x = left + (mPosition + mOffset) * step;
        mRect.set(x, top, x + barWidth, top + mDotSize);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
