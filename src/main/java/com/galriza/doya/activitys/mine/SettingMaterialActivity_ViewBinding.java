/*
 * Connects SettingMaterialActivity to its layout. It fills the activity's ten BindView fields and
 * attaches click listeners that call its nine OnClick methods. Each clicked view is kept in a
 * field here so unbind can remove its listener. Every listener is a DebouncingOnClickListener,
 * which filters repeated clicks before calling doClick.
 */
package com.galriza.doya.activitys.mine;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galriza.doya.R;
import com.galriza.doya.views.PreferenceView;
import com.google.android.material.appbar.AppBarLayout;

public class SettingMaterialActivity_ViewBinding implements Unbinder {
    private SettingMaterialActivity target;

    /**
     * One field per clicked view, used only by unbind to detach listeners.
     */
    private View pushClickView;
    private View prefClickView;
    private View protocolClickView;
    private View privacyClickView;
    private View privacyCollectClickView;
    private View privacyShareClickView;
    private View loginClickView;
    private View weixinClickView;
    private View aboutClickView;

    public SettingMaterialActivity_ViewBinding(SettingMaterialActivity target) {
        // The one-argument form searches the whole decor view of the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public SettingMaterialActivity_ViewBinding(SettingMaterialActivity target, View source) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppbarLayout'", AppBarLayout.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
        target.mLoginTextView = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mLoginTextView'", TextView.class);
        // Fields typed as plain View need no cast, so findRequiredView is enough.
        target.mCoordinatorLayout = Utils.findRequiredView(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'");
        target.mModifyPsdView = Utils.findRequiredView(source, R.id.pfv_modify_psd, "field 'mModifyPsdView'");
        // pfv_push is both a field and a click target, so one lookup serves both. The description
        // names the field and the method for the error message.
        View view = Utils.findRequiredView(source, R.id.pfv_push, "field 'mPfvPushMangerView' and method 'toPermissiontSetting'");
        // castView fails with that description if the found view is not a PreferenceView.
        target.mPfvPushMangerView = Utils.castView(view, R.id.pfv_push, "field 'mPfvPushMangerView'", PreferenceView.class);
        pushClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toPermissiontSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.pfv_prefer, "field 'mPfvPreferenceView' and method 'togglePreference'");
        target.mPfvPreferenceView = Utils.castView(view, R.id.pfv_prefer, "field 'mPfvPreferenceView'", PreferenceView.class);
        prefClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.togglePreference();
            }
        });
        // No click listener is attached for pfv_logout here; the activity registers its own
        // handler for it in initListener.
        target.mPfvLogoutView = Utils.findRequiredViewAsType(source, R.id.pfv_logout, "field 'mPfvLogoutView'", PreferenceView.class);
        target.mPfviewVision = Utils.findRequiredViewAsType(source, R.id.pfv_version, "field 'mPfviewVision'", PreferenceView.class);
        // From here on the ids are only click targets and are not stored in the activity.
        view = Utils.findRequiredView(source, R.id.pfv_protocol, "method 'toProtocol'");
        protocolClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toProtocol();
            }
        });

        view = Utils.findRequiredView(source, R.id.pfv_privacy, "method 'toPrivacy'");
        privacyClickView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toPrivacy();
            }
        });

        view = Utils.findRequiredView(source, R.id.pfv_privacy_collect_list, "method 'toPrivacyCollectList'");
        privacyCollectClickView= view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toPrivacyCollectList();
            }
        });
        view = Utils.findRequiredView(source, R.id.pfv_privacy_share_list, "method 'toPrivacyShareList'");
        privacyShareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toPrivacyShareList();
            }
        });

        view = Utils.findRequiredView(source, R.id.cv_login, "method 'login'");
        loginClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login();
            }
        });
        view = Utils.findRequiredView(source, R.id.pfv_weixin_user, "method 'copyWeixin'");
        weixinClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.copyWeixin();
            }
        });
        view = Utils.findRequiredView(source, R.id.pfv_about, "method 'about'");
        aboutClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.about();
            }
        });
    }

    @Override
    public void unbind() {
        SettingMaterialActivity target = this.target;
        // A second unbind throws here, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mAppbarLayout = null;
        target.mTitleTextView = null;
        target.mLoginTextView = null;
        target.mCoordinatorLayout = null;
        target.mModifyPsdView = null;
        target.mPfvPushMangerView = null;
        target.mPfvPreferenceView = null;
        target.mPfvLogoutView = null;
        target.mPfviewVision = null;
        // Each listener is removed before its view reference is dropped, so the views no longer
        // keep handlers that point at the activity.
        pushClickView.setOnClickListener(null);
        pushClickView = null;
        prefClickView.setOnClickListener(null);
        prefClickView = null;
        protocolClickView.setOnClickListener(null);
        protocolClickView = null;
        privacyClickView.setOnClickListener(null);
        privacyClickView = null;
        privacyCollectClickView.setOnClickListener(null);
        privacyCollectClickView = null;
        privacyShareClickView.setOnClickListener(null);
        privacyShareClickView = null;
        loginClickView.setOnClickListener(null);
        loginClickView = null;
        weixinClickView.setOnClickListener(null);
        weixinClickView = null;
        aboutClickView.setOnClickListener(null);
        aboutClickView = null;
    }
}
