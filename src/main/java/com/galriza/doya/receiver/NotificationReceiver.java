/*
 * Sends a named notification with a map of string parameters inside the app and delivers it to
 * every listener. sendBroadReceiver puts the name and map into an intent limited to this package.
 * The registered singleton's onReceive reads both back and passes them to each listener in the
 * order of addition. Listeners stay in the singleton's list until removed, whether or not the
 * receiver is registered.
 */
package com.galriza.doya.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通知广播接收者
 */
public class NotificationReceiver extends BroadcastReceiver {

    public static final String NOTIFICATION_ACTION = "com.nyb.notification_receiver";

    public static final String KEY_NOTION_NAME = "key_notion_name";

    public static final String KEY_NOTION_PARAMS = "key_notion_params";

    public interface OnNoticationChangeListener {
        /**
         * 
         * @param name 通知名称
         * @param params 参数
         */
        void onNoticationChange(String name, HashMap<String, String> params);
    }

    private List<OnNoticationChangeListener> listeners = new ArrayList<>();

    public static NotificationReceiver instance() {
        return NotificationReceiverSingle.RECEIVER;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String noticeName = intent.getStringExtra(KEY_NOTION_NAME);
        // The map comes back through Java serialization under an unchecked cast. An intent with
        // this action but no params extra gives listeners null.
        HashMap<String, String> params = (HashMap<String, String>)intent.getSerializableExtra(KEY_NOTION_PARAMS);
        for (OnNoticationChangeListener listener : listeners) {
            listener.onNoticationChange(noticeName, params);
        }
    }

    /**
     * 发送一个消息通知
     * @param context
     * @param name
     * @param params 附加参数
     */
    public void sendBroadReceiver(String name, HashMap<String, String> params, Context context) {
        Intent intent = new Intent();
        intent.putExtra(KEY_NOTION_NAME, name);
        // Replacing null with an empty map means broadcasts sent here never carry null params; for
        // example, sendBroadReceiver("refresh", null, ctx) delivers the name "refresh" with an
        // empty map.
        intent.putExtra(KEY_NOTION_PARAMS, params == null ? new HashMap<String, String>() : params);
        intent.setAction(NOTIFICATION_ACTION);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 注册通知栏事件改变广播
     * @param context
     */
    public void registerNotificationReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTIFICATION_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    /**
     * 取消注册通知事件栏改变广播
     */
    public void unRegisterNotificationChangeReceiver(Context context) {
        // unregisterReceiver throws IllegalArgumentException if this instance is not registered on
        // that context, so each call must follow a register.
        context.unregisterReceiver(this);
    }

    /**
     * 添加一个监听
     *
     * @param listener
     */
    public void addOnNoticationChangeListener(OnNoticationChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * 移除一个监听
     *
     * @param listener
     */
    public void removeOnNoticationChangeListener(OnNoticationChangeListener listener) {
        // remove uses equals and drops only the first match, so a listener added twice needs two
        // calls.
        listeners.remove(listener);
    }

    private static class NotificationReceiverSingle {
        private static final NotificationReceiver RECEIVER = new NotificationReceiver();
    }

}
