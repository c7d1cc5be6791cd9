/*
 * Draws a faint full circle as the track and a brighter arc over it whose sweep follows
 * getLevel(). onLevelChange redraws on each level update, and setAlpha scales both strokes. Its
 * intrinsic size is a 40dp square with a 3dp stroke.
 */
package com.teltator.imageserver.fresco.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Fresco progress image: a grey ring filled clockwise as the level (0..10000) the image pipeline
 * sets while downloading grows.
 */
public class LoadingProgressDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mSize;
    private int mAlpha = 255;

    public LoadingProgressDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Truncated to whole pixels, e.g. density 2.75 gives 110.
        mSize = (int) (40 * density);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * density);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float inset = mPaint.getStrokeWidth();
        // Leaves a full stroke width of margin inside the smaller side, e.g. 110px bounds with an
        // 8.25px stroke give radius 55 - 8.25 = 46.75.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f - inset;
        mRect.set(bounds.centerX() - radius, bounds.centerY() - radius, bounds.centerX() + radius, bounds.centerY() + radius);
        mPaint.setColor(Color.WHITE);
        // The track is drawn at two fifths of the current alpha, e.g. 102 at full alpha 255.
        mPaint.setAlpha(mAlpha * 2 / 5);
        canvas.drawOval(mRect, mPaint);
        mPaint.setAlpha(mAlpha);
        // Starts at 12 o'clock (-90 degrees) and sweeps clockwise; level 2500 gives 90 degrees and
        // 10000 a full circle.
        canvas.drawArc(mRect, -90, 360f * getLevel() / 10000f, false, mPaint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        // Returning true tells the caller the drawable's appearance changed.
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
