/*
 * ThrowConsumer error listener for an InitialActivity. Each reported Throwable goes to
 * OmasStub.omasVoid with id 28.
 */
package com.galriza.doya.activitys.splash;

import com.galriza.doya.api.action.ThrowConsumer;
import com.omes.scorpion.OmasStub;

class InitialActivity$12 implements ThrowConsumer.OnThrowActionErrorListener {
    final InitialActivity this$0;

    InitialActivity$12(InitialActivity activity)
    {
        this$0 = activity;
    }

    @Override
    public void onThrowActionError(Throwable e)
    {
        OmasStub.omasVoid(28, new Object[]{this, e});
    }
}
