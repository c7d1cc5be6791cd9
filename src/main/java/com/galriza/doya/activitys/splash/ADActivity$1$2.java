/*
 * Runnable tied to an ADActivity$1 listener through this$1. run passes only itself to
 * OmasStub.omasVoid under id 39.
 */
package com.galriza.doya.activitys.splash;

import com.omes.scorpion.OmasStub;

class ADActivity$1$2 implements Runnable {
    final ADActivity$1 this$1;

    ADActivity$1$2(ADActivity$1 listener)
    {
        this$1 = listener;
    }

    @Override
    public void run()
    {
        OmasStub.omasVoid(39, new Object[]{this});
    }
}
