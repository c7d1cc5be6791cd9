/*
 * Base for MVP fragments: the presenter comes from createPresenter in onCreate and is detached in
 * onDestroy. BaseFragment calls initToolBar and then initCommon during onCreateView. This class
 * uses them to find the toolbar and title views by id, then to apply the title, optional left
 * alignment, menu and back navigation from overridable defaults.
 */
package com.galriza.doya.architecture.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.galriza.doya.R;
import com.galriza.doya.utils.AppHelper;
import com.luck.picture.lib.tools.ScreenUtils;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment{
    protected P mPresenter;
    protected TextView mTitleTextView;
    protected Toolbar mToolBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }


    @Override
    protected void initToolBar(View rootView) {
        mToolBar = rootView.findViewById(R.id.toolbar);
        mTitleTextView = rootView.findViewById(R.id.tv_title);
    }

    @Override
    protected void initCommon() {
        if(mTitleTextView != null){
            mTitleTextView.setText(getToolbarTitle());
            if(titleAtLeft()) {
                // Left alignment replaces the layout gravity and adds a 12 dp left margin,
                // converted to pixels for the current screen.
                Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) mTitleTextView.getLayoutParams();
                if(layoutParams != null){
                    layoutParams.gravity = Gravity.LEFT;
                    layoutParams.leftMargin = ScreenUtils.dip2px(getContext(), 12);
                    mTitleTextView.setLayoutParams(layoutParams);
                }
            }
        }
        final int menuResId = getToolbarMenuResId();
        // The default of -1 fails the > 0 check, so no menu is inflated unless a subclass returns
        // a real menu id.
        if(menuResId > 0 && mToolBar != null)
            mToolBar.inflateMenu(menuResId);
        if(mToolBar != null) {
            mToolBar.setOnMenuItemClickListener(item -> {
                onMenuClick(item);
                // Returning true marks every menu click as handled.
                return true;
            });
            setToolBar(mToolBar);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPresenter != null){
            // The null check covers a createPresenter that returns null.
            mPresenter.detachView();
        }
    }

    protected boolean showNavBackicon(){ return true; }

    protected boolean titleAtLeft(){
        return false;
    }
    protected CharSequence getToolbarTitle(){ return ""; }
    protected int getToolbarMenuResId(){ return -1; }
    protected void onMenuClick(MenuItem menuItem){}
    protected void setToolBar(Toolbar toolBar){
        if(showNavBackicon()) {
            toolBar.setNavigationIcon(AppHelper.geBackDrawable(getActivity()));
            // The back icon finishes the whole host activity, not just this fragment.
            toolBar.setNavigationOnClickListener(v -> getActivity().finish());
        }else{
            toolBar.setNavigationIcon(null);
        }
    }

    protected abstract P createPresenter();
}
