/*
 * ButterKnife binding for WebActivity. It looks up the title, web view, toolbar, error layout and
 * retry view in a given view tree and stores them in the activity's fields. unbind clears those
 * fields again.
 */
package com.galriza.doya.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galriza.doya.R;
import com.galriza.doya.views.jsbridge.NMWebView2;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  /**
   * Searches the window's decor view, so this is only valid after the activity's content view has
   * been set.
   */
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with an exception naming the field if its id is missing from source, so the
   * layout must contain all five ids.
   */
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
    target.mNMWebView = Utils.findRequiredViewAsType(source, R.id.nmwv_web, "field 'mNMWebView'", NMWebView2.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mErrorLayout = Utils.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mRetryView = Utils.findRequiredView(source, R.id.iv_retray, "field 'mRetryView'");
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // unbind can run only once; a second call throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mNMWebView = null;
    target.mToolBar = null;
    target.mErrorLayout = null;
    target.mRetryView = null;
  }
}
