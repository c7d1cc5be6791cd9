/*
 * ClickableSpan owned by an InitialActivity. Clicks go to OmasStub id 32 and draw-state updates to
 * id 33.
 */
package com.galriza.doya.activitys.splash;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.omes.scorpion.OmasStub;

class InitialActivity$9 extends ClickableSpan {
    final InitialActivity this$0;

    InitialActivity$9(InitialActivity activity)
    {
        super();
        this$0 = activity;
    }

    @Override
    public void onClick(View view)
    {
        OmasStub.omasVoid(32, new Object[]{this, view});
    }

    /**
     * super.updateDrawState is not called here, so ClickableSpan's default link styling is not
     * applied by these lines.
     */
    @Override
    public void updateDrawState(TextPaint paint)
    {
        OmasStub.omasVoid(33, new Object[]{this, paint});
    }
}
