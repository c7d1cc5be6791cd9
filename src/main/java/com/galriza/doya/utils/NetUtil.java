package com.galriza.doya.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teltator.common.CommonApplication;

public class NetUtil {

    /**
     * Reads the active network and stores in the application whether it is mobile or wifi; with
     * no connection both are false.
     */
    public static void initNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        CommonApplication app = CommonApplication.getInstance();
        app.setMobileState(connected && info.getType() == ConnectivityManager.TYPE_MOBILE);
        app.setWifiState(connected && info.getType() == ConnectivityManager.TYPE_WIFI);
    }
}
