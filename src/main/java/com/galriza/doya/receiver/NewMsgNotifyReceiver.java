/*
 * Passes a text message from one part of the app to listeners elsewhere through an in-package
 * broadcast. sendBroadReceiver stores the message under KEY_MSG. The registered singleton's
 * onReceive reads it back and hands it to each listener in turn. Unregistering also drops all
 * listeners, so after unRegisterNotifyReciver both registration and listeners must be set up
 * again.
 */
package com.galriza.doya.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class NewMsgNotifyReceiver extends BroadcastReceiver {

	private List<OnNewMsgReciverListener> listeners = new ArrayList<>();

	public static final String NOTIFICATION_ACTION = "com.nyb.newmsg_receiver";

	public static final String KEY_NOTION_NAME = "key_notion_name";

	public static final String KEY_MSG = "key_msg";

	public interface OnNewMsgReciverListener {
		void onNewMsgRecive(String msg);
	}

	private NewMsgNotifyReceiver() {
	}

	public static NewMsgNotifyReceiver instance() {
		return NewMsgNotifyReceiverHolder.RECEIVER;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// getStringExtra returns null when the extra is absent, and listeners receive that null
		// unchanged.
		String msg = intent.getStringExtra(KEY_MSG);
		for (OnNewMsgReciverListener listener : listeners) {
			listener.onNewMsgRecive(msg);
		}
	}

	/**
	 * @param context
	 * @param msg
	 */
	public void sendBroadReceiver(Context context, String msg) {
		Intent intent = new Intent();
		intent.putExtra(KEY_MSG, msg);
		intent.setAction(NOTIFICATION_ACTION);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * @param context
	 */
	public void registerNotifyReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(NOTIFICATION_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, filter);
		}
	}

	/**
	 * @param context
	 */
	public void unRegisterNotifyReciver(Context context) {
		// The list is cleared before unregistering, so listeners are dropped even if
		// unregisterReceiver then throws because this instance was not registered.
		listeners.clear();
		context.unregisterReceiver(this);
	}

	/**
	 * @param listener
	 */
	public void addNewmsgReceiveListener(OnNewMsgReciverListener listener) {
		listeners.add(listener);
	}

	/**
	 * @param listener
	 */
	public void removeListener(OnNewMsgReciverListener listener) {
		// A null argument is ignored; otherwise remove drops the first listener equal to it.
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	private static class NewMsgNotifyReceiverHolder {
		private static final NewMsgNotifyReceiver RECEIVER = new NewMsgNotifyReceiver();
	}

}
