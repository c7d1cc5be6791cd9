/*
 * Shows one of two full-page states, empty or error, by setting its picture and text and making
 * itself visible. empty() and error() both go through show(), which records the current state in
 * mIsEmpty. The click handler reads that flag at tap time to choose between onEmptyRetry and
 * onErrorRetry.
 */
package com.galriza.doya.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galriza.doya.R;

/**
 * Full-page empty or error state with a picture and a line of text. A tap on it asks the listener
 * to retry for the state shown.
 */
public class PageStatusView extends LinearLayout {
    private final ImageView mImageView;
    private final TextView mTextView;
    private StatusChangeListener mListener;
    private boolean mIsEmpty;

    public PageStatusView(Context context) {
        this(context, null);
    }

    public PageStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_page_status, this);
        mImageView = findViewById(R.id.iv_page_status);
        mTextView = findViewById(R.id.tv_page_status);
        // Taps do nothing until a listener has been set.
        setOnClickListener(v -> {
            if (mListener == null) return;
            if (mIsEmpty) mListener.onEmptyRetry();
            else mListener.onErrorRetry();
        });
    }

    public interface StatusChangeListener {
        void onErrorRetry();

        void onEmptyRetry();
    }

    public void setStatusListener(StatusChangeListener listener) {
        mListener = listener;
    }

    public void empty() {
        show(true, R.drawable.ic_page_empty, R.string.page_status_empty);
    }

    public void error() {
        show(false, R.drawable.ic_page_error, R.string.page_status_error);
    }

    /**
     * Nothing here hides the view; it stays visible until the caller changes its visibility.
     */
    private void show(boolean isEmpty, int imageRes, int textRes) {
        mIsEmpty = isEmpty;
        mImageView.setImageResource(imageRes);
        mTextView.setText(textRes);
        setVisibility(VISIBLE);
    }
}
