/*
 * Opens the share panel for the title, content, image, link and integral type carried in the
 * extras. It closes itself as soon as the user leaves and comes back, or touches the screen.
 */
package com.galriza.doya.activitys.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.galriza.doya.R;
import com.galriza.doya.service.ShareManager;
import com.umeng.socialize.media.UMImage;

/**
 * 透明的分享通道页：用 extras 打开分享面板，从分享目标返回或点空白处即关闭。
 */
public class ShareDummyActivity extends BaseActivity {
    private boolean isPaused;

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void create(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String imageUrl = intent.getStringExtra("imageUrl");
        int imageResId = intent.getIntExtra("imageResId", 0);
        // Image priority is a non-empty "imageUrl", then a non-zero "imageResId", then the app
        // logo, so with no image extras the logo is shared.
        UMImage image = TextUtils.isEmpty(imageUrl)
                ? new UMImage(this, imageResId != 0 ? imageResId : R.drawable.icon_logo)
                : new UMImage(this, imageUrl);
        ShareManager.instance().open(this, intent.getStringExtra("title"), intent.getStringExtra("content"),
                image, intent.getStringExtra("url"), intent.getIntExtra("shareIntegralType", 0));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set once the screen loses the foreground, for example while a share target is open.
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after create sees false and keeps the screen; any resume that follows
        // a pause closes it.
        if (isPaused) {
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity itself closes it and is reported as handled.
        finish();
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the close instant.
        overridePendingTransition(0, 0);
    }
}
