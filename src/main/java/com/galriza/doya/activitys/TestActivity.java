/*
 * Test screen whose buttons show a toast, open OneKeyLoginActivity, and log the device ids and the
 * version code from AppHelper.
 */
package com.galriza.doya.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.galriza.doya.R;
import com.galriza.doya.utils.AppHelper;
import com.galriza.doya.utils.ToastUtils;
import com.teltator.common.utils.LogUtil;

public class TestActivity  extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        findViewById(R.id.t1).setOnClickListener(view -> {
            ToastUtils.show(this, "vv:  "+false);
        });
        findViewById(R.id.bt2).setOnClickListener(view -> {
            startActivity(new Intent(this, OneKeyLoginActivity.class));
        });
        findViewById(R.id.bt3).setOnClickListener(view -> {
            LogUtil.e("------>  "+ AppHelper.getDevicesId(this));
            LogUtil.e("uiqueId "+AppHelper.getUniqueDeviceId(this));
        });
        findViewById(R.id.bt5).setOnClickListener(view -> {
            LogUtil.e("versioncode: "+AppHelper.getVersionCode2(this));
        });
    }

    /**
     * Gives each view the full parent width and a height of 35% of the screen width minus the
     * dp_16 offset; for example a 1080px screen with a 48px offset gives (1080 - 48) * 0.35 =
     * 361.2, which is truncated to 361px.
     */
    private void initWH(View... views) {
        for (View view:views){
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height= (int) ((AppHelper.getScreenWidth(this)-getResources().getDimensionPixelOffset(R.dimen.dp_16))*0.35f);
            layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);
        }
    }
}
