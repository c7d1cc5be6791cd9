/*
 * Checks phone numbers, digit strings and link hosts against precompiled patterns; null or empty
 * input always gives false.
 */
package com.teltator.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegExpUtil {

    /**
     * Eleven digits, a leading 1 and a second digit from 3 to 9, e.g. 13812345678 matches and
     * 12812345678 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Digits only: no sign, decimal point or spaces.
     */
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");
    /**
     * The hosts whose links the app opens itself: its own sites and their subdomains.
     */
    private static final Pattern HOST = Pattern.compile("^([a-z0-9-]+\\.)*(app|appsite|mallsite|shop|sample|share-host|images)\\.example$");

    public static boolean isMobileNumber(String text) {
        return !TextUtils.isEmpty(text) && MOBILE.matcher(text).matches();
    }

    public static boolean isNumber(String text) {
        return !TextUtils.isEmpty(text) && NUMBER.matcher(text).matches();
    }

    public static boolean checkHost(String host) {
        // Lowercasing first lets mixed-case hosts match the lowercase-only pattern, e.g.
        // Shop.Example.
        return !TextUtils.isEmpty(host) && HOST.matcher(host.toLowerCase()).matches();
    }
}
