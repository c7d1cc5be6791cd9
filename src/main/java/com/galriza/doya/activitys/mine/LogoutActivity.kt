/*
 * Shows an account-settings screen with a toolbar whose back icon finishes the activity and whose
 * title comes from label_setting_account. Tapping the lt_close row opens the close-account screen
 * through SkipActivityService.toExcuteCloseAccount.
 */
package com.galriza.doya.activitys.mine

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.galriza.doya.R
import com.galriza.doya.architecture.base.BaseActivity
import com.galriza.doya.service.SkipActivityService
import com.galriza.doya.utils.AppHelper

class LogoutActivity : BaseActivity() {

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        var tvTile = findViewById<TextView>(R.id.tv_title)
        toolbar.navigationIcon = AppHelper.geBackDrawable(this)
        toolbar.setNavigationOnClickListener { finish() }
        AppHelper.setViewElevation(toolbar, 0F)
        tvTile.text = getString(R.string.label_setting_account)
        // The safe call means that if lt_close is absent from the layout, no listener is set and
        // no crash follows.
        findViewById<LinearLayout>(R.id.lt_close)?.setOnClickListener {
            SkipActivityService.toExcuteCloseAccount(this)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_logout
    }


}
