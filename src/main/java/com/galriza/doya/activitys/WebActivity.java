/*
 * Shows one web page in a toolbar screen. create wires the back arrow, picks a fixed or
 * page-driven title, hooks load errors to a retry layout and then loads the "url" extra. Back
 * presses walk the WebView's own history before leaving the screen, and the WebView is destroyed
 * together with the activity.
 */
package com.galriza.doya.activitys;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.utils.AppHelper;
import com.galriza.doya.views.jsbridge.NMWebView2;

/**
 * 网页：加载 extra "url"，标题取 extra "title"，没有就跟随网页标题；加载失败显示重试页。
 */
public class WebActivity extends BaseActivity {
    TextView mTitleTextView;
    NMWebView2 mNMWebView;
    Toolbar mToolBar;
    View mErrorLayout;
    View mRetryView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void create(Bundle savedInstanceState) {
        mToolBar.setNavigationIcon(AppHelper.geBackDrawable(this));
        mToolBar.setNavigationOnClickListener(v -> onBackPressed());
        String title = getIntent().getStringExtra("title");
        // An empty or absent "title" extra hands the title view to the web view to fill, while a
        // non-empty one is set once and kept.
        if (TextUtils.isEmpty(title)) {
            mNMWebView.setTitleView(mTitleTextView);
        } else {
            mTitleTextView.setText(title);
        }
        mNMWebView.setOnPageLoadListener(new NMWebView2.OnPageLoadListener() {
            @Override
            public void onPageFinished(WebView webView, String url) {
            }

            @Override
            public boolean onPageUrlLoading(WebView webView, String url) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            // Of the four callbacks only a load error does anything: it reveals the error layout.
            @Override
            public void onError(WebView webView) {
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
        // Retry hides the error layout first, so a second failure during the reload can show it
        // again.
        mRetryView.setOnClickListener(v -> {
            mErrorLayout.setVisibility(View.GONE);
            mNMWebView.getWebView().reload();
        });
        mNMWebView.getWebView().loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        WebView webView = mNMWebView.getWebView();
        // For example, after following two links, two presses step back page by page and a third
        // closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base teardown runs.
        mNMWebView.getWebView().destroy();
        super.onDestroy();
    }
}
