/*
 * Shows the app version and opens the protocol and privacy pages in the app's web screen.
 */
package com.galriza.doya.activitys.mine;

import android.widget.TextView;

import com.galriza.doya.R;
import com.galriza.doya.activitys.common.BaseV2Activity;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.AppHelper;

/**
 * 关于我们：版本号与协议入口。
 */
public class AboutActivity extends BaseV2Activity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_about);
    }

    @Override
    protected void initView() {
        TextView version = findViewById(R.id.tv_version);
        // The version from AppHelper is inserted into the label_version_format string.
        version.setText(getString(R.string.label_version_format, AppHelper.getVersion(this)));
        // Each row opens a fixed page address in the web screen.
        findViewById(R.id.tv_protocol).setOnClickListener(v -> SkipActivityService.toWebActivity(this, "https://www.appsite.example/public/protocol.html"));
        findViewById(R.id.tv_privacy).setOnClickListener(v -> SkipActivityService.toWebActivity(this, "https://www.appsite.example/public/privacy.html"));
    }
}
