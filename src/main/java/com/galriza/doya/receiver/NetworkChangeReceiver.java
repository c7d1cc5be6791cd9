/*
 * Reports system connectivity changes to listeners as a pair of mobile and Wi-Fi flags. On each
 * CONNECTIVITY_ACTION broadcast, onReceive calls NetUtil.initNetworkState first, then reads both
 * flags from the application object and passes them to every listener. The isRegister flag makes
 * repeated register or unregister calls no-ops.
 */
package com.galriza.doya.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.galriza.doya.app.RMApplication;
import com.galriza.doya.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络变换广播处理
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface OnNetworkChangeListener {
        void onNetworkChange(boolean mobileState, boolean wifiState);
    }

    private List<OnNetworkChangeListener> listeners = new ArrayList<>();

    /**
     * The flag is true only between a successful register and the following unregister.
     */
    private boolean isRegister;

    private NetworkChangeReceiver() {
    }

    public static NetworkChangeReceiver instance() {
        return NetWoreReceiverSingle.receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetUtil.initNetworkState(context);
        if (listeners != null && !listeners.isEmpty()) {
            // The cast requires the application class to be RMApplication; any other class throws
            // ClassCastException here.
            RMApplication app = (RMApplication) context.getApplicationContext();
            for (OnNetworkChangeListener listener : listeners) {
                listener.onNetworkChange(app.isMobileState(), app.isWifiState());
            }
        }
    }

    /**注册网络监听广播*/
    public void registerNetworkReceiver(Context context) {
        try {
            if (!isRegister) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.registerReceiver(this, filter);
                // The flag is set only after registerReceiver returns, so if registration throws
                // it stays false and a later call tries again.
                isRegister = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**取消注册网络监听广播*/
    public void unRegisterNetworkReceiver(Context context) {
        try {
            if (isRegister) {
                context.unregisterReceiver(this);
                // The flag is cleared only if unregisterReceiver succeeds.
                isRegister = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addOnNetworkChangeListener(OnNetworkChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnNetworkChangeListener(OnNetworkChangeListener listener) {
        listeners.remove(listener);
    }

    private static class NetWoreReceiverSingle {
        private static final NetworkChangeReceiver receiver = new NetworkChangeReceiver();
    }
}
