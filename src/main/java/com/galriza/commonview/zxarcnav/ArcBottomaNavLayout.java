/*
 * Vertical container that clips its own drawing to a shape whose top is a flat line with a raised
 * bump centred over its icon. On its first measure with an ImageView child, it records that
 * child's width and pushes it down by half the width plus offsetFloatHeight. animFloat and
 * animRetract lift or lower the icon and the bump together through setFloatHeight, which triggers
 * a redraw. draw rebuilds the clip path before anything is painted, and isFloated stops either
 * animation from starting twice in a row.
 */
package com.galriza.commonview.zxarcnav;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ArcBottomaNavLayout extends LinearLayout{

    public ArcBottomaNavLayout(Context context) {
        this(context, null);
    }

    public ArcBottomaNavLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Path path = new Path();
    private float innerArcFloatHeight = 0;
    private boolean isFloated = false;
    private ImageView imgChild;
    private int imgChildWidth = 0;
    private float offsetFloatHeight=10;
    public ArcBottomaNavLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // A software layer means the arbitrary clipPath in draw is applied even when the window is
        // hardware accelerated.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    /**
     * 图标漂浮动画
     */
    private ValueAnimator animatorFloat;
    public void animFloat() {
        if (isFloated) return;//已经浮上去了 不用重绘了
        // Before the icon is measured there is no width, so the call does nothing and isFloated
        // stays false.
        if(imgChild==null||imgChildWidth<=0)return;
        initFloatAnim();
        isFloated = true;
        animatorFloat.start();
    }
    /**
     * 图标下沉动画
     */
    private ValueAnimator animatorRestract;
    public void animRetract() {
        if (!isFloated) return;//已经收回去了 不用重绘了
        if(imgChild==null||imgChildWidth<=0)return;
        initRestractAnim();
        isFloated = false;
        animatorRestract.start();
    }
    private void initRestractAnim() {
        // The animator is built once, so its values use the icon width known at first use.
        if (animatorRestract == null) {
            animatorRestract = ValueAnimator.ofFloat(imgChildWidth/ 2f, 0f);
            animatorRestract.setDuration(500);
            animatorRestract.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    if(imgChild!=null) {
                        imgChild.setTranslationY(-animatedValue / 3f);
                    }
                    setFloatHeight(animatedValue);
                }
            });
        }
    }

    private void initFloatAnim() {
        if (animatorFloat == null) {
            // The value overshoots and then settles: for width 60 it goes 0 to 40 to 30 over 500
            // ms. The icon follows at a third of that, ending 10 px higher.
            animatorFloat = ValueAnimator.ofFloat(0f, imgChildWidth/ 2f+offsetFloatHeight, imgChildWidth/ 2f);
            animatorFloat.setDuration(500);
            animatorFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    if(imgChild!=null) {
                        imgChild.setTranslationY(-animatedValue / 3f);
                    }
                    setFloatHeight(animatedValue);
                }
            });
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //只测量一次
        if (imgChild != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                imgChild = (ImageView) child;
                imgChildWidth = imgChild.getMeasuredWidth();
                LayoutParams params = (LayoutParams) imgChild.getLayoutParams();
                // For width 60 the top margin grows by 40, which equals arcHeight in clicPath. The
                // float sum is narrowed to int by the compound assignment.
                params.topMargin += imgChildWidth / 2+ offsetFloatHeight;
                imgChild.setLayoutParams(params);
                return;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        clicPath(canvas);
        super.draw(canvas);
    }

    public void setFloatHeight(float float_h) {
        this.innerArcFloatHeight = float_h;
        postInvalidate();
    }

    private void clicPath(Canvas canvas) {
        path.reset();
        float arcHeight = imgChildWidth/2f+offsetFloatHeight;
        float doorWidth =imgChildWidth/6f;//槽两侧过渡宽度
        float viewWidth =imgChildWidth+doorWidth*2; //图标宽度+两侧过渡宽度
        float sh = 0;
        // sh becomes positive only during the float overshoot and widens the bump's base on both
        // sides. At height 40 with width 60, sh is 10.
        if (innerArcFloatHeight >= imgChildWidth / 2f) {
            sh = innerArcFloatHeight - imgChildWidth / 2f;//S相切
        }
        //Arc参数制定
        PointF a = new PointF((getWidth() - viewWidth) / 2f - doorWidth - sh, arcHeight);//所有弧度开始点
        PointF b = new PointF((getWidth() - viewWidth) / 2f, arcHeight);//第一段圆弧起始切线点
        PointF c = new PointF((getWidth() - viewWidth) / 2f + doorWidth, arcHeight - this.innerArcFloatHeight / 3f);//第一段圆弧结束切线点
        PointF d = new PointF(getWidth() / 2f, arcHeight - this.innerArcFloatHeight);//弧形最上端的点
        PointF e = new PointF((getWidth() - viewWidth) / 2f + viewWidth - doorWidth, arcHeight - this.innerArcFloatHeight / 3f);  //第二段圆弧起始切线点
        PointF f = new PointF((getWidth() - viewWidth) / 2f + viewWidth, arcHeight);//第二段圆弧结束切线点
        PointF g = new PointF((getWidth() - viewWidth) / 2f + viewWidth + doorWidth + sh, arcHeight);//所有弧度结束点

        // The closed path runs along the flat edge, over three quadratic curves and around the
        // bottom, so everything above the line and outside the bump is clipped away.
        path.moveTo(0, arcHeight);
        path.lineTo(a.x, a.y);
        path.quadTo(b.x, b.y, c.x, c.y);
        path.quadTo(d.x, d.y, e.x, e.y);
        path.quadTo(f.x, f.y, g.x, g.y);
        path.lineTo(getWidth(), arcHeight);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        canvas.clipPath(path);
    }
}
