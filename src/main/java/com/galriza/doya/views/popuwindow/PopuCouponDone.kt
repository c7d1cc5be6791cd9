/*
 * Centred XPopup dialog built from popup_coupon_done. Tapping the top image calls topImageClicked
 * on the optional listener, and tapping the close image calls closeClicked. Either tap then
 * dismisses the popup.
 */
package com.galriza.doya.views.popuwindow

import android.content.Context
import android.widget.ImageView

import com.galriza.doya.R
import com.lxj.xpopup.core.CenterPopupView

class PopuCouponDone(context: Context,) :
    CenterPopupView(context) {

    /**
     * When this is null, taps only dismiss the popup.
     */
    var popupCouponClickListener : PopupCouponClickListener? = null

    override fun onCreate() {
        super.onCreate()
        val okBtn = findViewById<ImageView>(R.id.iv_coupon_top);
        okBtn?.setOnClickListener {
            if (popupCouponClickListener != null){
                popupCouponClickListener!!.topImageClicked()
            }
            dismiss();
        }
       findViewById<ImageView>(R.id.iv_clocse).setOnClickListener {
           if (popupCouponClickListener != null){
               popupCouponClickListener!!.closeClicked()
           }
           dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_coupon_done;
    };


}
