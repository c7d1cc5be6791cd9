/*
 * Dialog key listener for an InitialActivity. Its boolean result comes from OmasStub id 73, and by
 * the Android contract true marks the key event as consumed.
 */
package com.galriza.doya.activitys.splash;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.omes.scorpion.OmasStub;

class InitialActivity$5 implements DialogInterface.OnKeyListener {
    final InitialActivity this$0;

    InitialActivity$5(InitialActivity activity)
    {
        this$0 = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        return OmasStub.omasBoolean(73, new Object[]{this, dialog, keyCode, event});
    }
}
