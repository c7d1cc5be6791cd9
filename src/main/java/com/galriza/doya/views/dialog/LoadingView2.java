/*
 * Frame layout that holds a loading animation inflated from widget_loading2 and starts hidden;
 * show and hide switch its visibility and start or stop the inner animation.
 */
package com.galriza.doya.views.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galriza.doya.R;
import com.galriza.doya.views.LoadingAnimationView;

/**
 * 加载动画视图
 */
public class LoadingView2 extends FrameLayout {
    private LoadingAnimationView mLoadingAnimationView;

    public LoadingView2(Context context) {
        this(context, null);
    }

    public LoadingView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout's children here and returns this view,
        // so the lookup searches them.
        View v = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_loading2, this);
        setVisibility(View.GONE);
        mLoadingAnimationView = v.findViewById(R.id.loading_animation_view);
    }

    public void show() {
        // Acts only from GONE, and hide only from VISIBLE, so repeated calls do nothing and a view
        // set INVISIBLE elsewhere is untouched by both.
        if (getVisibility() == View.GONE) {
            mLoadingAnimationView.show();
            setVisibility(View.VISIBLE);
            invalidate();
        }
    }

    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            mLoadingAnimationView.hide();
            setVisibility(View.GONE);
        }
    }


}
