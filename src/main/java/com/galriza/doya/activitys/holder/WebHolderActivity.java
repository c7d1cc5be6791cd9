package com.galriza.doya.activitys.holder;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started at launch to bring up the web process before the first web page is opened. It shows
 * nothing and closes at once.
 */
public class WebHolderActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
