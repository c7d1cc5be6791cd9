/*
 * RxJava Consumer tied to one InitialActivity through f$0. accept passes itself and the emitted
 * value, typed only as Object, to OmasStub.omasVoid under id 35.
 */
package com.galriza.doya.activitys.splash;

import com.omes.scorpion.OmasStub;

import io.reactivex.rxjava3.functions.Consumer;

public final class InitialActivity$$ExternalSyntheticLambda2 implements Consumer {
    public final InitialActivity f$0;

    public InitialActivity$$ExternalSyntheticLambda2(InitialActivity activity)
    {
        f$0 = activity;
    }

    @Override
    public final void accept(Object value)
    {
        OmasStub.omasVoid(35, new Object[]{this, value});
    }
}
