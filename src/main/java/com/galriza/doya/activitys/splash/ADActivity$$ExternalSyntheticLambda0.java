/*
 * Click listener tied to one ADActivity, kept in f$0. Each click passes the listener itself and
 * the clicked view to OmasStub.omasVoid under id 25.
 */
package com.galriza.doya.activitys.splash;

import android.view.View;

import com.omes.scorpion.OmasStub;

public final class ADActivity$$ExternalSyntheticLambda0 implements View.OnClickListener {
    public final ADActivity f$0;

    public ADActivity$$ExternalSyntheticLambda0(ADActivity activity)
    {
        f$0 = activity;
    }

    @Override
    public final void onClick(View view)
    {
        OmasStub.omasVoid(25, new Object[]{this, view});
    }
}
