/*
 * Connects the account login screen's views to LoginActivity's fields and its click methods, then
 * undoes this in unbind. The constructor looks up each required view by id, assigns the fields,
 * and attaches debounced click listeners that call login, forgetPsd and the three third-party
 * login methods. The clickable views are kept here so unbind can detach their listeners after
 * clearing the fields.
 */
package com.galriza.doya.activitys;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galriza.doya.R;
import com.galriza.doya.views.dialog.LoadingView2;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the account login screen's views and wires its login, forgot-password and third-party
 * buttons.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View btnLoginView;
  private View tvForgetPsdView;
  private View wbQqView;
  private View wbWeiboView;
  private View wbWeixinView;

  /**
   * Searches the whole window, so the content view must be set before binding.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is missing from the layout, so a layout change fails
   * here rather than on first use.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mEditTextUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'mEditTextUserName'", EditText.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'mDeleteView'", ImageButton.class);
    target.mEtPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'mEtPsd'", EditText.class);
    target.mUserNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_username, "field 'mUserNameTextInputLayout'", TextInputLayout.class);
    target.mPsdTextInputLayout = Utils.findRequiredViewAsType(source, R.id.til_psd, "field 'mPsdTextInputLayout'", TextInputLayout.class);
    // The login button is both assigned to a field and given a click handler, so it is looked up
    // once and cast afterwards.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'login'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", AppCompatButton.class);
    btnLoginView = view;
    // Debounced listeners drop a click that arrives while an earlier one is still being handled,
    // so a double tap calls login() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView2.class);
    target.mivBack = Utils.findRequiredViewAsType(source, R.id.iv_left_arrow, "field 'mivBack'", ImageView.class);
    target.mRegisterNow = Utils.findRequiredViewAsType(source, R.id.tv_register_now, "field 'mRegisterNow'", TextView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_Layout, "field 'mFrameLayout'", FrameLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_protol, "field 'checkBox'", CheckBox.class);
    target.mTvQuickLogin = Utils.findRequiredViewAsType(source, R.id.tv_login_quick, "field 'mTvQuickLogin'", TextView.class);
    target.mTvBottomTip = Utils.findRequiredViewAsType(source, R.id.tv_bottom_text, "field 'mTvBottomTip'", TextView.class);
    // Bound only for its click, so no field on the target is set.
    view = Utils.findRequiredView(source, R.id.tv_forget_psd, "method 'forgetPsd'");
    tvForgetPsdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPsd();
      }
    });
    // The QQ, Weibo and WeChat buttons follow the same pattern, each calling its own login method.
    view = Utils.findRequiredView(source, R.id.wb_qq, "method 'qqLogin'");
    wbQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.wb_weibo, "method 'weiboLogin'");
    wbWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weiboLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.wb_weixin, "method 'weixinLogin'");
    wbWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinLogin();
      }
    });
  }

  /**
   * Can be called once. The target is nulled first, then its fields, then listeners are removed so
   * the views no longer refer to the activity.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextUserName = null;
    target.mDeleteView = null;
    target.mEtPsd = null;
    target.mUserNameTextInputLayout = null;
    target.mPsdTextInputLayout = null;
    target.mBtnLogin = null;
    target.mLoadingView = null;
    target.mivBack = null;
    target.mRegisterNow = null;
    target.mFrameLayout = null;
    target.checkBox = null;
    target.mTvQuickLogin = null;
    target.mTvBottomTip = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvForgetPsdView.setOnClickListener(null);
    tvForgetPsdView = null;
    wbQqView.setOnClickListener(null);
    wbQqView = null;
    wbWeiboView.setOnClickListener(null);
    wbWeiboView = null;
    wbWeixinView.setOnClickListener(null);
    wbWeixinView = null;
  }
}
