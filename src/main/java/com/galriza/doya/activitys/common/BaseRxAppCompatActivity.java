/*
 * Root activity base that ties screens to the Rx lifecycle and sets up shared behaviour in
 * onCreate. It fetches the application instance, starts the push agent when the SDK is
 * initialised, and sets the content view with an optional full-screen mode. It then binds views
 * and registers with EventBus for classes annotated @BindEventBus, and calls create last.
 * onDestroy unregisters from EventBus and may restart the app from InitialActivity. Helpers show
 * toasts and snackbars, and gate clicks behind the current user's login status.
 */
package com.galriza.doya.activitys.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galriza.doya.R;
import com.galriza.doya.activitys.splash.InitialActivity;
import com.galriza.doya.app.RMApplication;
import com.galriza.doya.beans.eventbus.MessageEvent;
import com.galriza.doya.beans.eventbus.MessageStickEvent;
import com.galriza.doya.common.BindEventBus;
import com.galriza.doya.common.FullScreen;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.utils.EventBusUtil;
import com.galriza.doya.utils.ToastUtils;
import com.google.android.material.snackbar.Snackbar;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.teltator.common.CommonApplication;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseRxAppCompatActivity extends RxAppCompatActivity {
    protected CommonApplication application;
    /**
     * When set on the activity that is the task root, onDestroy starts InitialActivity.
     */
    protected boolean isNeedReboot = false;

    protected abstract int getLayoutResId();

    protected abstract void create(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application =CommonApplication.getInstance();
        if (UMConfigure.isInit) {
            PushAgent.getInstance(this).onAppStart();
        }
        //获取layoutid
        int layoutResId = getLayoutResId();
        //是否处理全屏
        boolean isFullSrceen = isFullSrceen();
        // A layout id of 0 skips setContentView and view binding, while the EventBus and create
        // steps still run.
        if (layoutResId != 0) {
            if (isFullSrceen) {
                //设置无标题
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            setContentView(getLayoutResId());//加载contentview
            if (isFullSrceen) {
                //如果是全屏则隐藏状态栏
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            //butterknife绑定
            ButterKnife.bind(this);
        }
        if (isUseEventBus()) {
            EventBusUtil.register(this);
        }
        // Called last, so subclasses see the content view, bound views and EventBus registration.
        create(savedInstanceState);
    }

    /**
     * 是否需要eventbus
     *
     * @return true 表示需要
     */
    private boolean isUseEventBus() {
        // The check is made on the runtime class of the activity, so it is the concrete subclass's
        // annotation that decides.
        return this.getClass().isAnnotationPresent(BindEventBus.class);
    }

    private boolean isFullSrceen() {
        return this.getClass().isAnnotationPresent(FullScreen.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subcribeMessageEvent(MessageEvent event) {
        // Null events are dropped before the subclass hook.
        if (event != null)
            receiveMessageEvent(event);
    }

    /**
     * 接受粘性事件  订阅粘性事件 默认接接收当前类的最近一个粘性事件
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subcribeStickMessageEvent(MessageStickEvent event) {
        if (event != null)
            receiveStickMessageEvent(event);
    }

    /**接受eventbus事件
     * @param event
     */
    protected void receiveMessageEvent(MessageEvent event) {
    }

    /**接受粘性eventbus事件
     * @param event
     */
    protected void receiveStickMessageEvent(MessageStickEvent event) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (UMConfigure.isInit) {
            // Forwards results to UMShareAPI only when the SDK has been initialised.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

   protected String getMobclickTitle() {
        return this.getClass().getName();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The restart happens before super.onDestroy and only when this activity is the task's
        // root.
        if (isTaskRoot()) {
           if (isNeedReboot) {
                Intent intent = new Intent(this, InitialActivity.class);
                startActivity(intent);
            }
        }
        super.onDestroy();
        if (isUseEventBus()) {
            // Uses the same annotation check as registration, so only registered activities
            // unregister.
            EventBusUtil.unRegister(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 设置 需要登陆后  设置的点击事件
     *
     * @param view
     */
    protected void setNeedLoginClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(v -> {
            // Login status is read at click time. A status other than "success", or a null
            // listener, sends the user to the login screen instead.
            if (TextUtils.equals("success",application.getCurrentUser().login_status) && listener != null) {
                listener.onClick(view);
            } else {
                //需要登录
                SkipActivityService.toLogin(this);
            }
        });
    }

    //==============================================展示信息start===================================================//
    protected void showMessage(String message, View container) {
        if (!TextUtils.isEmpty(message)) {
            final Snackbar snackbar = Snackbar.make(container, message, Snackbar.LENGTH_SHORT);
            snackbar.setAction(R.string.label_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });
            snackbar.show();
        }
    }

    protected void showMessage(int messageId, View container) {
        // -1 means no message. Other ids are resolved to a string and shown with a dismiss action.
        if (messageId != -1) {
            String message = getString(messageId);
            showMessage(message, container);
        }
    }

    public void showToastMessage(String message) {
        Toast.makeText(application.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showToastMessage(int messageId) {
        Toast.makeText(application.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示短的Toast提示
     */
    public void shortMessage(String content) {
        // An exception thrown by the toast helper is caught here and does not reach the caller.
        try {
            ToastUtils.show(RMApplication.getInstance().getApplicationContext(), content);
        } catch (Exception e) {
        }
    }

    /**
     * 显示短的Toast提示
     */
    public void shortMessage(int resId) {
        shortMessage(getString(resId));
    }
}
