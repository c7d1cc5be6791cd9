package com.galriza.doya.activitys.splash;

import com.galriza.commonview.coustom.ShimmerTextView;
import com.omes.scorpion.OmasStub;

/**
 * ShimmerTextView.OnAnimateRepeatListener that belongs to one ADActivity. The start, repeat and
 * end callbacks each pass only this listener to OmasStub.omasVoid, under ids 31, 30 and 29.
 */
class ADActivity$1 implements ShimmerTextView.OnAnimateRepeatListener {

    /**
     * The owning activity, set once in the constructor and never reassigned.
     */
    final ADActivity this$0;

    ADActivity$1(ADActivity activity) {
        this$0 = activity;
    }

    @Override
    public void onStart() {
        OmasStub.omasVoid(31, new Object[]{this});
    }

    @Override
    public void onRepeat() {
        OmasStub.omasVoid(30, new Object[]{this});
    }

    @Override
    public void onEnd() {
        OmasStub.omasVoid(29, new Object[]{this});
    }
}
