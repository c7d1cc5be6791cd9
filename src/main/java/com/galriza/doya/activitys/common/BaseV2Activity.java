/*
 * Base activity with a toolbar that runs initToolBar, initView and initData after the shared
 * onCreate, which has already set the content view and called create. The toolbar gets a back icon
 * that finishes the activity, the page title, and an optional menu whose clicks go to onMenuClick.
 * Subclasses override the hooks they need.
 */
package com.galriza.doya.activitys.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galriza.doya.R;
import com.galriza.doya.utils.AppHelper;

public abstract class BaseV2Activity extends BaseRxAppCompatActivity {

    protected TextView mTitle;
    protected Toolbar mToolbar;

    /**
     * 获取页面metu的资源id
     * @return
     */
    protected int getToolbarMenuResId() {
        // -1 means no menu. Only ids above 0 are inflated.
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already set the layout, so the toolbar and title lookups below can
        // find their views.
        super.onCreate(savedInstanceState);
        initToolBar();
        initView();
        initData();
    }

    private void initToolBar() {
        mTitle = findViewById(R.id.tv_title);
        mToolbar = findViewById(R.id.toolbar);
        //设置页面名称
        if (mTitle != null) {
            mTitle.setText(getPageTitle());
        }
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(AppHelper.geBackDrawable(this));
            AppHelper.setViewElevation(mToolbar, 0);
            mToolbar.setNavigationOnClickListener((View v) -> finish());
            if (getToolbarMenuResId() > 0) {
                mToolbar.inflateMenu(getToolbarMenuResId());
                mToolbar.setOnMenuItemClickListener((MenuItem item) -> {
                    onMenuClick(item);
                    // Returning true marks every menu click as handled.
                    return true;
                });
            }
            setToolbar(mToolbar);
        }
    }

    protected void setToolbar(Toolbar mToolbar) {
    }

    /**
     * 设置页面名称
     * @return
     */
    protected String getPageTitle() {
        return "";
    }

    protected void initView() {

    }

    protected void initData() {
    }

    @Override
    protected void create(Bundle savedInstanceState) {
    }

    protected void onMenuClick(MenuItem item) {

    }

    //是否已登录
    protected boolean isLogin(){
        // Uses the same "success" status check as setNeedLoginClickListener.
        return TextUtils.equals("success",application.getCurrentUser().login_status);
    }
}
