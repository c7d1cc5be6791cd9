/*
 * MaterialDialog button callback for an InitialActivity. onClick passes itself, the dialog and the
 * DialogAction of the pressed button to OmasStub.omasVoid under id 70.
 */
package com.galriza.doya.activitys.splash;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.omes.scorpion.OmasStub;

class InitialActivity$7 implements MaterialDialog.SingleButtonCallback {
    final InitialActivity this$0;

    InitialActivity$7(InitialActivity activity)
    {
        this$0 = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action)
    {
        OmasStub.omasVoid(70, new Object[]{this, dialog, action});
    }
}
