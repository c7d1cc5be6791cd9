package com.galriza.doya.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galriza.doya.R;

/**
 * One settings row: a title on the left and a widget on the right. The widget comes from the
 * pv_widgetLayout attribute, by default a text with id tv_tip and an arrow.
 */
public class PreferenceView extends LinearLayout {
    private final View mWidgetView;

    public PreferenceView(Context context) {
        this(context, null);
    }

    public PreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_preference, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView);
        ((TextView) findViewById(R.id.tv_pref_title)).setText(a.getString(R.styleable.PreferenceView_pv_title));
        int widgetLayout = a.getResourceId(R.styleable.PreferenceView_pv_widgetLayout, R.layout.view_preference_widget);
        a.recycle();
        FrameLayout widgetFrame = findViewById(R.id.fl_pref_widget);
        mWidgetView = LayoutInflater.from(context).inflate(widgetLayout, widgetFrame, true);
    }

    public View getWidgetView() {
        return mWidgetView;
    }

    public void setWidgetText(String text) {
        ((TextView) mWidgetView.findViewById(R.id.tv_tip)).setText(text);
    }
}
