/*
 * Gives subclasses a fixed creation sequence: inflate the layout from getLayoutResId, optionally
 * go full screen, bind views with ButterKnife, register with EventBus when useEventBus is true,
 * then call initView and initData. Two main-thread subscriber methods pass non-null plain and
 * sticky events to overridable hooks, and onDestroy undoes the registration. The class also offers
 * a login gate for clicks, snackbar and toast helpers, and forwards activity results to the share
 * SDK once the Umeng SDK reports it is initialized.
 */
package com.galriza.doya.architecture.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.galriza.doya.R;
import com.galriza.doya.app.RMApplication;
import com.galriza.doya.architecture.interfaces.IActivity;
import com.galriza.doya.beans.eventbus.MessageEvent;
import com.galriza.doya.beans.eventbus.MessageStickEvent;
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

public abstract class BaseActivity extends RxAppCompatActivity implements IActivity{
	protected CommonApplication application;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached from the application singleton; the login gate and toast helpers read the current
		// user and application context through it.
		application = RMApplication.getInstance();
		// Skipped until the Umeng SDK reports itself initialized, so an activity opened before
		// then does not touch PushAgent.
		if(UMConfigure.isInit)
			PushAgent.getInstance(this).onAppStart();
		int layoutResId = getLayoutResId();
		// A layout id of 0 means the subclass builds its own content; view binding is skipped too,
		// but initView and initData still run.
		if(0 != layoutResId) {
			// requestWindowFeature must be called before setContentView, which is why the
			// full-screen check is split around it.
			if(isFullScreen())
				requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(layoutResId);
			if(isFullScreen()) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
			ButterKnife.bind(this);
		}

		// EventBus delivers pending sticky events during register, so receiveStickMessageEvent can
		// run before initView and initData.
		if(useEventBus()){
			EventBusUtil.register(this);
		}
		initView();
		initData(savedInstanceState);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(UMConfigure.isInit)
			UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
	}

	protected void setNeedLoginClickListener(View v, View.OnClickListener listener) {
		v.setOnClickListener(v1 -> {
			// A click passes through only when the current user's login_status is exactly
			// "success" and a listener was given; every other case opens the login screen.
			if (TextUtils.equals("success", application.getCurrentUser().login_status) && listener != null) {
				listener.onClick(v);
			} else {
				SkipActivityService.toLogin(BaseActivity.this);
			}

		});
	}

	/**
	 * 以snackbar形式显示提示消息
	 *
	 * @param message
	 */
	protected void showMessage(String message, View view) {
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
	protected void showMessage(int msgResourceId, View view) {
		// Only -1 is skipped; any other id goes to getString.
		if (msgResourceId != -1) {
			showMessage(getString(msgResourceId), view);
		}
	}

	/**
	 * 以Toast形式提示信息
	 *
	 * @param message
	 */
	public void showToastMessage(String message) {
		// Uses the application context, so the toast holds no reference to this activity.
		Toast.makeText(application.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 以Toast形式提示信息
	 *
	 * @param message
	 */
	public void showToastMessage(int message) {
		Toast.makeText(application.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	public void shortMessage(String message) {
		// Any exception from ToastUtils is swallowed, so a failed toast never reaches the caller.
		try {
			ToastUtils.show(RMApplication.getInstance().getApplicationContext(), message);
		} catch (Exception e) {

		}
	}
	public void shortMessage(int message) {
			shortMessage(getString(message));
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//授权回调
	}


	/**
	 * Defaults to the fully qualified class name; subclasses can return a readable title instead.
	 */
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
		super.onDestroy();
		// Uses the same check as registration in onCreate; if useEventBus returned a different
		// value here, the activity would stay registered or be unregistered without ever being
		// registered.
		if(useEventBus()){
			EventBusUtil.unRegister(this);
		}
	}


}
