package com.galriza.doya.utils;

import android.os.Build;

public class VersionUtil {

    /**
     * Runtime permissions exist from Android 6.0 (API 23).
     */
    public static boolean shouldAskPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
