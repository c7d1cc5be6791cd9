/*
 * Template base for pages that show one network response of type T. onCreateView runs its steps in
 * a fixed order: inflate getLayoutResId, bind ButterKnife fields, set up the toolbar, call
 * initViews and initDatas, register with EventBus if marked, call initEnd, then start the first
 * load. startLoadData builds the parameters through addParams, subscribes to getObservable on the
 * io and main schedulers bound to the fragment's lifecycle, and routes the result to the subclass
 * hooks. mShowingLoading is shared between startLoadData and hideLoading, so the dialog is shown
 * at most once per showing and hidden only by the fragment that showed it.
 */
package com.galriza.doya.fragments.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.galriza.doya.R;
import com.galriza.doya.beans.ApiResponse;
import com.galriza.doya.beans.eventbus.MessageEvent;
import com.galriza.doya.common.BindEventBus;
import com.galriza.doya.net.RxSchedulers;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.AppHelper;
import com.galriza.doya.utils.EventBusUtil;
import com.galriza.doya.utils.ListenerUtil;
import com.galriza.doya.views.dialog.LoadingDialogManager;
import com.luck.picture.lib.tools.ScreenUtils;
import com.teltator.common.CommonApplication;
import com.teltator.common.utils.LogUtil;
import com.trello.rxlifecycle4.components.support.RxFragment;

import io.reactivex.rxjava3.core.Observable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * Page that shows one response: the subclass gives its layout and its request; this base sets up
 * the toolbar (R.id.toolbar, title in R.id.tv_title) when the layout has one, binds the views,
 * runs the request and hands the data over. Subscribes to EventBus when marked @BindEventBus.
 */
public abstract class CommonCusLayoutFragment_v4<T> extends RxFragment {

    /**
     * Set in onCreate, so it is ready for every hook that onCreateView calls.
     */
    protected CommonApplication application;
    /**
     * Stays null when the layout has no R.id.toolbar view.
     */
    protected Toolbar mToolBar;
    /**
     * True until a load has delivered data; the loading dialog shows only then.
     */
    protected boolean isFirst = true;
    /**
     * Tracks whether this fragment put the loading dialog up. It stops a second load from showing
     * the dialog twice and stops hideLoading from hiding a dialog it never showed.
     */
    private boolean mShowingLoading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = CommonApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        // Binding comes before initToolBar and initViews, so the ButterKnife fields are already
        // set when the subclass hooks run.
        ButterKnife.bind(this, root);
        initToolBar(root);
        initViews(root);
        initDatas();
        // Only subclasses annotated with @BindEventBus are registered; onDestroy checks the same
        // annotation before unregistering.
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtil.register(this);
        }
        initEnd();
        // The first load starts every time the view is created; a null observable turns it into a
        // no-op.
        startLoadData();
        return root;
    }

    private void initToolBar(View root) {
        mToolBar = root.findViewById(R.id.toolbar);
        // Layouts without a toolbar skip the title, menu and navigation setup.
        if (mToolBar == null) return;
        TextView titleView = root.findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(getTitle());
            // A left-aligned title gets a 12dp left margin, converted to pixels. The cast assumes
            // the title view's parent is the Toolbar.
            if (titleAtLeft()) {
                Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) titleView.getLayoutParams();
                layoutParams.gravity = Gravity.LEFT;
                layoutParams.leftMargin = ScreenUtils.dip2px(getContext(), 12);
                titleView.setLayoutParams(layoutParams);
            }
        }
        // The default of -1 means no menu; any positive resource id is inflated.
        if (getToolbarMenuResId() > 0) {
            mToolBar.inflateMenu(getToolbarMenuResId());
        }
        mToolBar.setOnMenuItemClickListener(item -> {
            menuClick(item);
            // Returning true marks every menu click as handled, whether or not menuClick acted on
            // it.
            return true;
        });
        setToolBar(mToolBar);
    }

    /**
     * Runs the request of getObservable; a null observable loads nothing. Data goes to
     * onCompleteLoadData, a failure or an answer without data to requestError, and the end of a
     * successful load to onRefreshAfter.
     */
    protected void startLoadData() {
        HashMap<String, Object> params = new HashMap<>();
        addParams(params);
        Observable<ApiResponse<T>> observable = getObservable(params);
        if (observable == null) return;
        // The dialog appears only while no load has delivered data, and only if the subclass opts
        // in through isLoadingViibility. Later refreshes and load-mores run without it.
        if (isFirst && isLoadingViibility() && !mShowingLoading) {
            mShowingLoading = true;
            LoadingDialogManager.instance().show(getChildFragmentManager());
        }
        // RxSchedulers.io_main moves the work between threads, and bindToLifecycle ends the
        // subscription at the matching lifecycle event, so callbacks stop once the fragment is
        // torn down.
        observable.compose(RxSchedulers.io_main())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    hideLoading();
                    // A null response or null data counts as an error. isFirst then stays true, so
                    // the next load may show the dialog again.
                    if (response != null && response.data != null) {
                        isFirst = false;
                        onCompleteLoadData(response.data);
                    } else {
                        requestError();
                    }
                }, throwable -> {
                    LogUtil.e("load failed: " + throwable);
                    hideLoading();
                    requestError();
                }, () -> {
                    hideLoading();
                    onRefreshAfter();
                });
    }

    private void hideLoading() {
        // The guard means the dialog manager is called only if this fragment showed the dialog,
        // and only once per showing.
        if (mShowingLoading) {
            mShowingLoading = false;
            LoadingDialogManager.instance().hide();
        }
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews(View root);

    protected void initDatas() {
    }

    protected void initEnd() {
    }

    protected abstract Observable<ApiResponse<T>> getObservable(HashMap<String, Object> paramsMap);

    protected abstract void onCompleteLoadData(T data);

    protected void addParams(HashMap<String, Object> params) {
    }

    protected void requestError() {
    }

    protected void onRefreshAfter() {
    }

    /**
     * Off by default; subclasses return true to show the dialog during the first load.
     */
    protected boolean isLoadingViibility() {
        return false;
    }

    protected CharSequence getTitle() {
        return "";
    }

    protected boolean titleAtLeft() {
        return false;
    }

    protected int getToolbarMenuResId() {
        return -1;
    }

    protected void menuClick(MenuItem item) {
    }

    /**
     * Default: a back arrow that finishes the host activity.
     */
    protected void setToolBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(AppHelper.geBackDrawable(getActivity()));
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
    }

    /**
     * Runs the listener for a member; anyone else is sent to login.
     */
    protected void setNeedLoginClickListener(View view, View.OnClickListener listener) {
        ListenerUtil.setViewUpAnimtorClickListener(view, v -> {
            // Only a user whose member_type is exactly "member" gets the listener. Any other
            // value, including null, opens login instead.
            if ("member".equals(application.getCurrentUser().member_type)) {
                listener.onClick(view);
            } else {
                SkipActivityService.toLogin(getActivity());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subcribeMessageEvent(MessageEvent messageEvent) {
        receiveMessageEvent(messageEvent);
    }

    protected void receiveMessageEvent(MessageEvent event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(BindEventBus.class)) {
            EventBusUtil.unRegister(this);
        }
    }
}
