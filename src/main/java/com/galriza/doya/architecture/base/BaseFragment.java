/*
 * Inflates and binds the fragment layout in onCreateView, then calls initToolBar, initCommon,
 * initView and initData in that order, and registers with EventBus when useEventBus is true. It
 * runs onLazyLoad at most once, after the fragment has been marked visible through
 * setUserVisibleHint and its activity has been created; this is checked both on visibility changes
 * and on resume. It also forwards EventBus messages to overridable hooks, gates clicks on
 * membership, and offers snackbar, toast and loading-dialog helpers.
 */
package com.galriza.doya.architecture.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.galriza.doya.R;
import com.galriza.doya.app.RMApplication;
import com.galriza.doya.architecture.interfaces.IFragment;
import com.galriza.doya.beans.eventbus.MessageEvent;
import com.galriza.doya.beans.eventbus.MessageStickEvent;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.EventBusUtil;
import com.galriza.doya.utils.ListenerUtil;
import com.galriza.doya.utils.ToastUtils;
import com.galriza.doya.views.dialog.LoadingDialogManager;
import com.google.android.material.snackbar.Snackbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle4.components.support.RxFragment;
import com.teltator.common.CommonApplication;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends RxFragment implements IFragment {

    protected CommonApplication application;
    /**
     * Set in onActivityCreated; a visibility hint can arrive before that, so lazy loading waits
     * for this flag.
     */
    private boolean mActivityInitliezed;
    /**
     * Defaults to false and changes only through setUserVisibleHint, so a fragment that never
     * receives a visibility hint never lazy-loads.
     */
    private boolean mIsVisableToUser;
    /**
     * Latch that limits onLazyLoad to one call per fragment instance; nothing resets it.
     */
    private boolean mExecutedLazyLoadedData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = RMApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(getLayoutResId(), container, false);
        // Binding comes before the init hooks so they can use the injected views.
        ButterKnife.bind(this, fragmentView);
        initToolBar(fragmentView);
        initCommon();
        initView(fragmentView);
        initData(savedInstanceState);
        // Registered after initData, so sticky events delivered during register reach
        // receiveStickMessageEvent once views and data are set up.
        if(useEventBus()){
            EventBusUtil.register(this);
        }
        return fragmentView;
    }

    protected abstract void initToolBar(View rootView);

    protected abstract  void initCommon();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivityInitliezed = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        mIsVisableToUser = isVisibleToUser;
        // Example: a fragment hinted visible before onActivityCreated skips the load here;
        // onResume later runs it, because mIsVisableToUser stays true.
        if (mIsVisableToUser && !mExecutedLazyLoadedData && mActivityInitliezed) {
            mExecutedLazyLoadedData = true;
            onLazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // No activity check here, because onResume always comes after onActivityCreated in the
        // fragment lifecycle.
        if (mIsVisableToUser && !mExecutedLazyLoadedData) {
            mExecutedLazyLoadedData = true;
            onLazyLoad();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subcribeMessageEvent(MessageEvent messageEvent) {
        if(messageEvent != null)
            receiveMessageEvent(messageEvent);
    }

    protected void receiveMessageEvent(MessageEvent messageEvent){}

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subcribeStickMessageEvent(MessageStickEvent messageStickEvent) {
        if(messageStickEvent != null)
            receiveStickMessageEvent(messageStickEvent);
    }

    protected void receiveStickMessageEvent(MessageStickEvent messageStickEvent){}

    /**
     * 刷新
     */
    public void onPullDwonRefresh(SmartRefreshLayout refreshLayout) {
    }

    /**
     * 加载更多
     */
    public void onPullUploadMore(SmartRefreshLayout refreshLayout) {
    }

    public void onFooterMoving(int offset) {
    }

    protected void setNeedLoginClickListener(final View v, final View.OnClickListener listener) {
        // Unlike the activity version, this gate checks that member_type equals "member" rather
        // than login_status; non-members are sent to login, and for a member a null listener makes
        // the click do nothing.
        ListenerUtil.setViewUpAnimtorClickListener(v, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("member".equals(application.getCurrentUser().member_type)) {
                    if (listener != null)
                        listener.onClick(v);
                } else {
                    SkipActivityService.toLogin(getActivity());
                }
            }
        });

    }

    /**
     * 以snackbar形式显示提示消息
     *
     * @param message
     */
    protected void showMessageBySnackbar(String message, View view) {
        if (!TextUtils.isEmpty(message)) {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
            snackbar.setAction(R.string.label_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
            snackbar.show();
        }
    }

    /**
     * 以snackbar形式显示提示消息
     *
     * @param msgResourceId
     */
    protected void showMessageBySnackbar(int msgResourceId, View view) {
        // A resource id of 0 means no message; other ids go straight to Snackbar.make without a
        // getString call.
        if (0 != msgResourceId) {
            final Snackbar snackbar = Snackbar.make(view, msgResourceId, Snackbar.LENGTH_SHORT);
            snackbar.setAction(R.string.label_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
            snackbar.show();
        }
    }

    /**
     * 以Toast形式提示信息
     *
     * @param message
     */
    protected void showLongMessageByToast(String message) {
        // A null or empty message is silently ignored rather than showing a blank toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(application.getApplicationContext(), message, Toast.LENGTH_LONG);
        }
    }

    /**
     * 以Toast形式提示信息
     *
     * @param message
     */
    protected void showMessageByToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(application.getApplicationContext(), message);
        }
    }

    /**
     * 以Toast形式提示信息
     *
     * @param resId
     */
    protected void showMessageByToast(int resId) {
        if (0 != resId) {
            showMessageByToast(getString(resId));
        }
    }

    /**
     * 以Toast形式提示信息
     *
     * @param resId
     */
    protected void showLongMessageByToast(int resId) {
        if (0 != resId) {
            showLongMessageByToast(getString(resId));
        }
    }


    protected void showLoadingView(FragmentManager fragmentManager){
        // A null manager is skipped, and any exception from the dialog manager is only logged, so
        // loading-view failures never reach the caller.
        try {
            if(fragmentManager != null)
                LoadingDialogManager.instance().show(fragmentManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void hideLoadingView(){
        try {
            LoadingDialogManager.instance().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same check as registration in onCreateView. Registration lasts until onDestroy,
        // so events keep arriving while the fragment has no view.
        if(useEventBus()){
            EventBusUtil.unRegister(this);
        }
    }


}
