/*
 * Shows a privacy policy page bundled with the app. The toolbar's back icon closes the screen, the
 * title comes from a string resource, and the web view inside NMWebView2 loads an HTML file from
 * the assets folder.
 */
package com.galriza.doya.activitys.mine;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseActivity;
import com.galriza.doya.utils.AppHelper;
import com.galriza.doya.views.jsbridge.NMWebView2;

public class PrivacyPolicyActivity  extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.webview)
    NMWebView2 nmWebView;

    @Override
    protected void create(Bundle savedInstanceState) {
        mToolbar.setNavigationIcon(AppHelper.geBackDrawable(this));
        mToolbar.setNavigationOnClickListener(v -> finish());

        mTitle.setText(getString(R.string.label_privacy_policy));
        nmWebView.getWebView().loadUrl("file:///android_asset/privacy_policy.html");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_privacy_policy;
    }
}
