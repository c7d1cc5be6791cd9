/*
 * Spins a 270-degree arc by redrawing it at an angle fed from a repeating animator. The
 * constructor routes each animator update into mAngle and invalidate(), so every frame onDraw
 * starts the arc at the newest angle. show() and hide() only start or cancel that animator and
 * change visibility, and detaching from the window cancels it as well.
 */
package com.galriza.doya.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.galriza.doya.R;

/**
 * A spinning arc. show() starts the spin, hide() stops it.
 */
public class LoadingAnimationView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 360f);
    private float mAngle;

    public LoadingAnimationView(Context context) {
        this(context, null);
    }

    public LoadingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Three density-independent pixels, for example 6 px at density 2.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
        mPaint.setColor(ContextCompat.getColor(context, R.color.loading_arc));
        mAnimator.setDuration(900);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void show() {
        setVisibility(VISIBLE);
        // The isStarted check keeps a second show() from restarting the turn at angle 0.
        if (!mAnimator.isStarted()) mAnimator.start();
    }

    public void hide() {
        mAnimator.cancel();
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it no longer invalidates a view that has left the window.
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth();
        // The stroke is centred on the rectangle's edge, so insetting by the full stroke width
        // keeps the whole stroke inside the view's bounds.
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mRect, mAngle, 270f, false, mPaint);
    }
}
