package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng common SDK: no analytics or network. init only records that the SDK was
 * initialised, which the app reads through isInit.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static boolean isInit;

    public static void preInit(Context context, String appkey, String channel) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        isInit = true;
    }
}
