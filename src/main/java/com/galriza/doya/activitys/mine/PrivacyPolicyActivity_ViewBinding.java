/*
 * Fills the three BindView fields of PrivacyPolicyActivity with the views found under a source
 * view, and nulls them again in unbind. Each lookup uses findRequiredViewAsType, which fails with
 * a message naming the field when the id is missing or the view has the wrong type.
 */
package com.galriza.doya.activitys.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galriza.doya.R;
import com.galriza.doya.views.jsbridge.NMWebView2;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
    private PrivacyPolicyActivity target;

    public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target) {
        // The one-argument form searches the activity window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.nmWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'nmWebView'",
                NMWebView2.class);
    }

    @Override
    public void unbind() {
        PrivacyPolicyActivity target = this.target;
        // Because the first unbind nulls target, a second call ends up here and throws instead of
        // clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTitle = null;
        target.nmWebView = null;
    }
}
