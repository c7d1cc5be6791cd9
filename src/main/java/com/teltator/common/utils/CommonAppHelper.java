/*
 * Static helpers that ask PackageManager about this app and others: its version code, manifest
 * meta-data values, and whether another app is installed. getChannel reads meta-data through
 * getMetaDataValue. The private overload turns missing entries into an empty string, and the
 * public one then replaces that empty string with a default.
 */
package com.teltator.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public class CommonAppHelper {

    /**
     * Uses the long version code on API 28 and later, where the int field is deprecated. Returns 0
     * if the app's own package cannot be found.
     */
    public static long getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo.getLongVersionCode();
            } else {
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getChannel(Context context) {
        return getMetaDataValue(context, "UMENG_CHANNEL", "common");
    }

    /**
     * Returns defaultValue when the entry is missing or empty. For example, getChannel gives "common"
     * when no channel is declared.
     */
    public static String getMetaDataValue(Context context, String key, String defaultValue) {
        String metaDataValue = getMetaDataValue(context, key);
        return !TextUtils.isEmpty(metaDataValue) ? metaDataValue : defaultValue;
    }

    /**
     * Any meta-data type is turned into text with toString, so an integer entry 5 comes back as
     * "5". A missing bundle or key gives an empty string, while a failed lookup of the app's own
     * package throws.
     */
    private static String getMetaDataValue(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        Object value = null;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (!(applicationInfo == null || applicationInfo.metaData == null)) {
                value = applicationInfo.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }
        return value == null ? "" : value.toString();
    }

    /**
     * 判断支付宝是否安装
     *
     * @param context
     * @return true 已安装  false 未安装
     */
    public static boolean isAliPayInstalled(Context context) {
        if (context == null) {
            return false;
        }
        // First asks whether any activity can handle this URI, and checks for the package by name
        // only if none can.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        boolean isInstall = componentName != null;
        if (!isInstall) {
            isInstall = isSpecifiedAppInstalled(context, "com.eg.android.AlipayGphone");
        }
        return isInstall;
    }


    /**
     * 判断app是否安装
     *
     * @param context
     * @param packageName 应用包名
     * @return true 已安装 false 未安装
     */
    public static boolean isSpecifiedAppInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        boolean isInstall = false;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, and the catch
            // turns that into false.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS);
            isInstall = packageInfo != null;
        } catch (Exception e) {
        }
        return isInstall;
    }


}
