/*
 * Keeps all zoom and pan state in one Matrix, which onDraw applies to the canvas before the drawee
 * draws. Every touch goes to both a scale detector and a gesture detector. These change the matrix
 * through scaleTo or postTranslate, and every change ends in keepInBounds, which snaps the content
 * back to the view's edges and redraws. update should be called once the image size is known,
 * because it resets the matrix and recomputes the double-tap scale.
 */
package com.teltator.imageserver.fresco.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A SimpleDraweeView that zooms: pinch to scale, double tap to toggle zoom, drag to pan while
 * zoomed. A single tap is reported to the OnViewTapListener, a long press to the long-click
 * listener. The content is never moved off the view's edges.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    /**
     * Scaling is always uniform, so the MSCALE_X entry stands for the zoom on both axes.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch array that getScale reuses so no array is allocated on each touch event.
     */
    private final float[] mValues = new float[9];
    private final RectF mRect = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnViewTapListener mTapListener;
    /**
     * Zoom a double tap goes to; update raises it so the image fills the view, but never below 2.
     */
    private float mDoubleTapScale = 2f;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector reports the change since the last event, so it is multiplied into
                // the current scale, e.g. 1.5 times 1.2 asks for 1.8 before clamping.
                scaleTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after a double tap is ruled out, so the first tap of a double tap is
                // not reported.
                if (mTapListener != null) {
                    mTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggle: above 1.01, a margin for float error, it goes back to 1; otherwise it
                // zooms to mDoubleTapScale around the tapped point.
                scaleTo(getScale() > 1.01f ? 1f : mDoubleTapScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Distances are the old position minus the new one, so they are negated to move
                // the content with the finger; at scale 1 keepInBounds undoes any move.
                mMatrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Passes the press to the view's long-click listener, if one is set.
                performLongClick();
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mTapListener = listener;
    }

    /**
     * Called with the loaded image's size: resets the zoom, and sets the double-tap zoom to the
     * scale at which the fitted image fills the view (at least 2).
     */
    public void update(int imageWidth, int imageHeight) {
        // Resets even when a size is zero, so every new image starts unzoomed.
        mMatrix.reset();
        if (imageWidth > 0 && imageHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            float viewRatio = getWidth() / (float) getHeight();
            float imageRatio = imageWidth / (float) imageHeight;
            // Example: view 1080x1920 (ratio 0.5625) and image 1000x500 (ratio 2) give 2 / 0.5625
            // ≈ 3.56, which scales a fitted 540px-high image to 1920; a square image on that view
            // gives 1.78, raised to 2.
            mDoubleTapScale = Math.max(2f, Math.max(viewRatio / imageRatio, imageRatio / viewRatio));
        }
        invalidate();
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void scaleTo(float scale, float focusX, float focusY) {
        // Clamps between 1 and the larger of 3 and mDoubleTapScale, so pinching never shrinks
        // below the fitted view.
        float target = Math.max(1f, Math.min(scale, Math.max(3f, mDoubleTapScale)));
        // postScale multiplies, so the factor is the target over the current scale, e.g. going
        // from 1.5 to 2 needs a factor of 1.33.
        float factor = target / getScale();
        mMatrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
    }

    private void keepInBounds() {
        mRect.set(0, 0, getWidth(), getHeight());
        mMatrix.mapRect(mRect);
        // A left edge inside the view is pulled back to 0; otherwise a gap on the right is closed,
        // e.g. width 1000 at scale 2 with left -1200 leaves right at 800, so dx is 200.
        float dx = mRect.left > 0 ? -mRect.left : Math.max(0, getWidth() - mRect.right);
        float dy = mRect.top > 0 ? -mRect.top : Math.max(0, getHeight() - mRect.bottom);
        mMatrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed in, drags pan the image instead of turning the pager's page.
        if (getParent() != null) {
            // Set on every event, so the parent may intercept again as soon as the zoom returns to
            // 1.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The matrix applies only to this view's own drawing and is undone before the canvas goes
        // back to its caller.
        int saveCount = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
