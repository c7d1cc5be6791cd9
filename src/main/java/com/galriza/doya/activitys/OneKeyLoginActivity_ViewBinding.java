/*
 * Binds eight views of OneKeyLoginActivity by id and connects the QQ and WeChat buttons to qqLogin
 * and weixinLogin through debouncing click listeners. The two button views are kept in fields so
 * unbind can detach their listeners. After one unbind, a later call throws.
 */
package com.galriza.doya.activitys;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galriza.doya.R;
import com.galriza.doya.views.dialog.LoadingView2;

public class OneKeyLoginActivity_ViewBinding implements Unbinder {
  private OneKeyLoginActivity target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View btnQqView;
  private View btnWeixinView;

  public OneKeyLoginActivity_ViewBinding(OneKeyLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OneKeyLoginActivity_ViewBinding(final OneKeyLoginActivity target, View source) {
    this.target = target;

    View view;
    // Each description string names the target field or method in the error raised if the view is
    // not found.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_Layout, "field 'mFrameLayout'", FrameLayout.class);
    target.mivBack = Utils.findRequiredViewAsType(source, R.id.iv_left_arrow, "field 'mivBack'", ImageView.class);
    target.mRegisterNow = Utils.findRequiredViewAsType(source, R.id.tv_register_now, "field 'mRegisterNow'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView2.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_protol, "field 'checkBox'", CheckBox.class);
    target.mTvBottomTip = Utils.findRequiredViewAsType(source, R.id.tv_bottom_text, "field 'mTvBottomTip'", TextView.class);
    target.mOnekeyLogin = Utils.findRequiredViewAsType(source, R.id.onekey_login, "field 'mOnekeyLogin'", AppCompatButton.class);
    target.mAccLoginView = Utils.findRequiredViewAsType(source, R.id.account_login, "field 'mAccLoginView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_qq, "method 'qqLogin'");
    btnQqView = view;
    // DebouncingOnClickListener ignores taps that come too quickly after one another, so a quick
    // double tap starts the QQ login only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_weixin, "method 'weixinLogin'");
    btnWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinLogin();
      }
    });
  }

  @Override
  public void unbind() {
    OneKeyLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameLayout = null;
    target.mivBack = null;
    target.mRegisterNow = null;
    target.mLoadingView = null;
    target.checkBox = null;
    target.mTvBottomTip = null;
    target.mOnekeyLogin = null;
    target.mAccLoginView = null;

    // Clearing the listeners breaks their reference to the target activity.
    btnQqView.setOnClickListener(null);
    btnQqView = null;
    btnWeixinView.setOnClickListener(null);
    btnWeixinView = null;
  }
}
