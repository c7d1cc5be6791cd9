/*
 * ButterKnife Unbinder for ADActivity. The constructor looks up six views by id in a source view
 * and writes each into the matching package-private field of the target. unbind passes the binding
 * to OmasStub.omasVoid under id 27.
 */
package com.galriza.doya.activitys.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galriza.commonview.coustom.ShimmerTextView;
import com.galriza.doya.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.omes.scorpion.OmasStub;

public class ADActivity_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind can reach the activity whose fields this binding filled.
     */
    private ADActivity target;

    public ADActivity_ViewBinding(ADActivity target) {
        // Uses the window's decor view as the source, so the activity's layout must already be set
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public ADActivity_ViewBinding(ADActivity target, View source) {
        this.target = target;

        // Each required lookup fails if the id is missing or the view is of another type. The
        // quoted string names the field in that failure message.
        target.mSimpleDraweeView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mSimpleDraweeView'", SimpleDraweeView.class);
        target.mSecondsTextView = Utils.findRequiredViewAsType(source, R.id.tv_seconds, "field 'mSecondsTextView'", TextView.class);
        target.mJumpTextView = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'mJumpTextView'", TextView.class);
        target.mLinearLayout =  Utils.findRequiredViewAsType(source, R.id.bt_jump, "field 'mLinearLayout'", LinearLayout.class);
        target.mForwardImage =  Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'mForwardImage'", ImageView.class);
        target.shimmerTextView = Utils.findRequiredViewAsType(source, R.id.shimmer_tv, "field 'shimmerTextView'", ShimmerTextView.class);
    }

    @Override
    public void unbind() {
        OmasStub.omasVoid(27, new Object[]{this});
    }
}
