/*
 * Taps a coupon popup reports before it dismisses itself.
 */
package com.galriza.doya.views.popuwindow

interface PopupCouponClickListener {
    fun closeClicked()
    fun topImageClicked()
}
