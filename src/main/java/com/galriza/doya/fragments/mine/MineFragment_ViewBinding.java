/*
 * Connects MineFragment's fields and click methods to the views of an already inflated layout. The
 * constructor looks up each id in source, checks its type and stores it on the target. Four views
 * also get debounced click listeners that call the matching target method, and those views are
 * kept here so unbind can detach them. unbind drops the target reference first, then nulls every
 * bound field and removes the listeners, so a second call throws.
 */
package com.galriza.doya.fragments.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galriza.commonview.XBanner;
import com.galriza.doya.R;
import com.galriza.doya.views.ruomei.NMTextView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds the views and click handlers of MineFragment, in the form ButterKnife's processor writes.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private MineFragment target;

  /**
   * These four views are kept only so unbind can remove their click listeners.
   */
  private View userNameClickView;
  private View headIconClickView;
  private View settingClickView;
  private View aboutUsClickView;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing; the description string names the field and
    // method in that error.
    View view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'mTvUerName' and method 'clickUserName'");
    // castView checks that the found view is an NMTextView and reports the same field name if it
    // is of another type.
    target.mTvUerName = Utils.castView(view, R.id.tv_user_name, "field 'mTvUerName'", NMTextView.class);
    userNameClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its reset is posted on the main
    // thread, so a quick double tap calls clickUserName only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserName(p0);
      }
    });
    // Views bound only as fields use findRequiredViewAsType, which does the lookup and the type
    // check in one step.
    target.mUserId = Utils.findRequiredViewAsType(source, R.id.tv_card_id, "field 'mUserId'", NMTextView.class);
    target.mTvCollectionNum = Utils.findRequiredViewAsType(source, R.id.tv_count_collection, "field 'mTvCollectionNum'", TextView.class);
    target.mTvHistoryNum = Utils.findRequiredViewAsType(source, R.id.tv_count_history, "field 'mTvHistoryNum'", TextView.class);
    target.mTvDiscountNum = Utils.findRequiredViewAsType(source, R.id.tv_count_discount, "field 'mTvDiscountNum'", TextView.class);
    // The same local variable is reused for each view that needs both a field and a click handler.
    view = Utils.findRequiredView(source, R.id.iv_head_icon, "field 'sdvHead' and method 'clickHeadPic'");
    target.sdvHead = Utils.castView(view, R.id.iv_head_icon, "field 'sdvHead'", SimpleDraweeView.class);
    headIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHeadPic(p0);
      }
    });
    target.msgCountView = Utils.findRequiredViewAsType(source, R.id.msg_count, "field 'msgCountView'", TextView.class);
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.cstlmsg, "field 'mMessageView'", ConstraintLayout.class);
    target.llViewHistory = Utils.findRequiredViewAsType(source, R.id.mine_viewhistory, "field 'llViewHistory'", LinearLayout.class);
    target.mllBannerContainer = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'mllBannerContainer'", LinearLayout.class);
    target.llDelivery = Utils.findRequiredViewAsType(source, R.id.ll_delivery, "field 'llDelivery'", LinearLayout.class);
    target.llunPaid = Utils.findRequiredViewAsType(source, R.id.ll_order_pay, "field 'llunPaid'", LinearLayout.class);
    target.llTakeDevlivery = Utils.findRequiredViewAsType(source, R.id.ll_take_devlivery, "field 'llTakeDevlivery'", LinearLayout.class);
    target.mAllOrder = Utils.findRequiredViewAsType(source, R.id.all_order, "field 'mAllOrder'", TextView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tvService'", TextView.class);
    target.llMyOrderReturn = Utils.findRequiredViewAsType(source, R.id.ll_order_return, "field 'llMyOrderReturn'", LinearLayout.class);
    target.rlCollection = Utils.findRequiredViewAsType(source, R.id.mine_collection, "field 'rlCollection'", LinearLayout.class);
    target.rlDiscount = Utils.findRequiredViewAsType(source, R.id.mine_discount, "field 'rlDiscount'", LinearLayout.class);
    target.mXbanner = Utils.findRequiredViewAsType(source, R.id.banner_mine, "field 'mXbanner'", XBanner.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_recy, "field 'mRecyclerView'", RecyclerView.class);
    target.mFooterView = Utils.findRequiredViewAsType(source, R.id.footer, "field 'mFooterView'", ClassicsFooter.class);
    target.mReshLayout = Utils.findRequiredViewAsType(source, R.id.smartresh, "field 'mReshLayout'", SmartRefreshLayout.class);
    target.mGroupGuesslike = Utils.findRequiredViewAsType(source, R.id.group_guesslike, "field 'mGroupGuesslike'", Group.class);
    target.serviceCenter = Utils.findRequiredViewAsType(source, R.id.ctl_service_center, "field 'serviceCenter'", ConstraintLayout.class);
    // The setting and about views get a click handler but no field, so only the holder fields here
    // keep a reference to them.
    view = Utils.findRequiredView(source, R.id.btn_setting_id, "method 'showSetting'");
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // showSetting takes no argument, so the clicked view is not passed on.
        target.showSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'clickAbuoutUs'");
    aboutUsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAbuoutUs(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the fragment holds no views after unbind.
    target.mTvUerName = null;
    target.mUserId = null;
    target.mTvCollectionNum = null;
    target.mTvHistoryNum = null;
    target.mTvDiscountNum = null;
    target.sdvHead = null;
    target.msgCountView = null;
    target.mMessageView = null;
    target.llViewHistory = null;
    target.mllBannerContainer = null;
    target.llDelivery = null;
    target.llunPaid = null;
    target.llTakeDevlivery = null;
    target.mAllOrder = null;
    target.tvService = null;
    target.llMyOrderReturn = null;
    target.rlCollection = null;
    target.rlDiscount = null;
    target.mXbanner = null;
    target.mRecyclerView = null;
    target.mFooterView = null;
    target.mReshLayout = null;
    target.mGroupGuesslike = null;
    target.serviceCenter = null;

    // Listeners are removed from the views as well, because each anonymous listener holds the
    // target fragment.
    userNameClickView.setOnClickListener(null);
    userNameClickView = null;
    headIconClickView.setOnClickListener(null);
    headIconClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;
    aboutUsClickView.setOnClickListener(null);
    aboutUsClickView = null;
  }
}
