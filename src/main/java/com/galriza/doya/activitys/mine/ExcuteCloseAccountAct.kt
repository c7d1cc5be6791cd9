/*
 * Shows a close-account screen with a toolbar whose back icon finishes the activity, plus a
 * description text built from the string resource ct_1. Four characters of that text are coloured
 * blue and made clickable. Tapping them opens another screen through
 * SkipActivityService.toChativity, passing 3.
 */
package com.galriza.doya.activitys.mine

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.galriza.doya.R
import com.galriza.doya.architecture.base.BaseActivity
import com.galriza.doya.service.SkipActivityService
import com.galriza.doya.utils.AppHelper

class ExcuteCloseAccountAct : BaseActivity() {


    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        var tvTile = findViewById<TextView>(R.id.tv_title)
        toolbar.navigationIcon = AppHelper.geBackDrawable(this)
        toolbar.setNavigationOnClickListener { finish() }
        tvTile.text = getString(R.string.label_close_account)
        AppHelper.setViewElevation(toolbar, 0F)
        var tvDes = findViewById<TextView>(R.id.tv_excute_des)
        val spanableInfo = SpannableString(getString(R.string.ct_1))
        val fcs = ForegroundColorSpan(Color.parseColor("#1879E4"))
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                SkipActivityService.toChativity(this@ExcuteCloseAccountAct, 3)
            }

            // Because super is not called, ClickableSpan's default link colour and underline are
            // never applied, so the ForegroundColorSpan alone sets the colour.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false // 去除超链接的下划线
            }
        }
        // Characters 14 to 17 are covered, since the end index 18 is exclusive. setSpan throws
        // IndexOutOfBoundsException if the localized ct_1 is shorter than 18 characters, so every
        // translation must keep the link text at that position.
        spanableInfo.setSpan(fcs, 14, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spanableInfo.setSpan(clickableSpan, 14, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not send touches to the ClickableSpan, and
        // tapping the blue text would do nothing.
        tvDes.movementMethod = LinkMovementMethod.getInstance()
        tvDes.text = spanableInfo
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_excute_close_account
    }


}
