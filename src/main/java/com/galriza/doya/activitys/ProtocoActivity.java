/*
 * Shows the activity_protoco layout and closes when the back view is tapped.
 */
package com.galriza.doya.activitys;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galriza.doya.R;

public class ProtocoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protoco);

        findViewById(R.id.back).setOnClickListener(view -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
