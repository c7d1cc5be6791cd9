/*
 * Small string checks, such as the one that turns a folder id into a number before an upload.
 */
package com.galriza.doya.utils;

import android.text.TextUtils;

public class StringUtil {

    /**
     * Keeps letters, digits and CJK characters; drops symbols and white space.
     */
    public static String StringFilter(String text) {
        return text == null ? null : text.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5]", "");
    }

    /**
     * Null and empty give false. Values outside the int range, such as 9999999999, also give
     * false, because parseInt throws for them.
     */
    public static boolean isInteger(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
