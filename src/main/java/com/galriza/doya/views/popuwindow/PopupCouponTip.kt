/*
 * Centred XPopup dialog built from popup_coupon_tip. Tapping the top image calls topImageClicked
 * on popupClickListener, and tapping the close image calls closeClicked. Either tap then dismisses
 * it, and a missing view or null listener is skipped.
 */
package com.galriza.doya.views.popuwindow

import android.content.Context
import android.widget.ImageView

import com.galriza.doya.R
import com.lxj.xpopup.core.CenterPopupView

class PopupCouponTip(context: Context) : CenterPopupView(context) {

    var popupClickListener : PopupCouponClickListener? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_coupon_top)?.setOnClickListener {
           if (popupClickListener != null){
               popupClickListener!!.topImageClicked()
           }
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_clocse)?.setOnClickListener {
            if (popupClickListener != null){
                popupClickListener!!.closeClicked()
            }
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_coupon_tip
    }

}
