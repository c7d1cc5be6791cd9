/*
 * ProtocolDialog callback for the splash activity it holds. Each of the four handlers sends only
 * this callback object to OmasStub under its own integer, and the activity is reachable through
 * the package-private field.
 */
package com.galriza.doya.activitys.splash;

import com.galriza.doya.views.dialog.ProtocolDialog;
import com.omes.scorpion.OmasStub;

class SplashProtocolCallback implements ProtocolDialog.callback {
    final SplashActivity activity;

    SplashProtocolCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClicked() {
        OmasStub.omasVoid(65, new Object[]{this});
    }

    @Override
    public void onPrivacyClicked() {
        OmasStub.omasVoid(66, new Object[]{this});
    }

    @Override
    public void onTextClicked() {
        OmasStub.omasVoid(67, new Object[]{this});
    }

    @Override
    public void onNegativeClicked() {
        OmasStub.omasVoid(64, new Object[]{this});
    }
}
