package com.galriza.doya.utils;

import com.galriza.doya.app.RMApplication;
import com.umeng.message.PushAgent;

/**
 * The push alias of the logged-in member, so pushes reach the member on this device.
 */
public class UmengUtil {

    private static final String ALIAS_TYPE = "member_id";

    public static void addAlignsId(String memberId) {
        PushAgent.getInstance(RMApplication.getInstance()).setAlias(memberId, ALIAS_TYPE);
    }

    public static void deleteAlignsId(String memberId) {
        PushAgent.getInstance(RMApplication.getInstance()).deleteAlias(memberId, ALIAS_TYPE);
    }
}
