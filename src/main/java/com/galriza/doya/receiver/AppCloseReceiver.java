/*
 * Closes the app when a broadcast with CLOSE_APP_ACTION arrives from inside the app's own package.
 * Once the shared instance from instance() is registered on a context, any component can call
 * sendBroadReceiver, and onReceive then calls close on the RMApplication instance.
 */
package com.galriza.doya.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.galriza.doya.app.RMApplication;

/**
 * 关闭app 广播接收者
 */
public class AppCloseReceiver extends BroadcastReceiver {

	public static final String CLOSE_APP_ACTION = "com.nyb.closeAppReceiver";

	public AppCloseReceiver() {
	}

	public static AppCloseReceiver instance() {
		return AppCloseReceiverSingle.RECEIVER;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		RMApplication.getInstance().close();
	}

	/**
	 * 发送广播消息
	 */
	public void sendBroadReceiver(Context context) {
		Intent intent = new Intent();
		intent.setAction(CLOSE_APP_ACTION);
		// Setting the package limits delivery to receivers in this app.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * 注册退出广播
	 * @param context
	 */
	public void registerAppCloseReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(CLOSE_APP_ACTION);
		// From API 33 the overload with RECEIVER_NOT_EXPORTED is used, so only broadcasts from
		// this app reach the receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}
	}

	public void unRegisterAppCloseReceiver(Context context) {
		// unregisterReceiver throws IllegalArgumentException if this instance is not registered on
		// that context, so each call must follow a register.
		context.unregisterReceiver(this);
	}

	/**
	 * The holder class is initialized, and the receiver created, on the first call to instance().
	 */
	private static class AppCloseReceiverSingle {
		private static final AppCloseReceiver RECEIVER = new AppCloseReceiver();
	}
}
