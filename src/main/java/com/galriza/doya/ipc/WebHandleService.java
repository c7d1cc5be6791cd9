package com.galriza.doya.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.webkit.CookieManager;

/**
 * Runs in the web process and does work on its WebView state for other processes, which bind it
 * and send Messenger messages. what 201 clears the web cookies (logout).
 */
public class WebHandleService extends Service {
    public static final int MSG_CLEAR_COOKIE = 201;

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == MSG_CLEAR_COOKIE) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
            return true;
        }
        return false;
    }));

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }
}
