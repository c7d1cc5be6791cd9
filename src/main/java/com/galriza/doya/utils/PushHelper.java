package com.galriza.doya.utils;

import android.content.Context;

import com.teltator.common.utils.CommonAppHelper;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

/**
 * Umeng push. preInit runs at every start; init only after the user agreed to the protocol
 * ("isAgreei"), and from then on checkIsInit is true.
 */
public class PushHelper {

    private static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    public static void preInit(Context context) {
        UMConfigure.preInit(context, APP_KEY, CommonAppHelper.getChannel(context));
    }

    public static void init(Context context) {
        UMConfigure.init(context, APP_KEY, CommonAppHelper.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);
        PushAgent.getInstance(context).register();
    }

    public static boolean checkIsInit(Context context) {
        return UMConfigure.isInit;
    }
}
