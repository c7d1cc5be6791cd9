/*
 * Assigns the splash activity's pager and color animation fields by looking up their ids in a
 * source view, which defaults to the window's decor view. unbind is passed to OmasStub with this
 * binding as the only argument.
 */
package com.galriza.doya.activitys.splash;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galriza.commonview.ColorAnimationView;
import com.galriza.doya.R;
import com.omes.scorpion.OmasStub;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another class; the
        // quoted text names the field in that error.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mColorAnimationView = Utils.findRequiredViewAsType(source, R.id.colorAnimationView, "field 'mColorAnimationView'", ColorAnimationView.class);
    }

    @Override
    public void unbind() {
        OmasStub.omasVoid(71, new Object[]{this});
    }
}
