/*
 * Wraps one RMTrayPreferences store in a lazily created singleton and offers typed getters and
 * setters, JSON object storage and named entries for app flags. The first getInstance call builds
 * the instance and takes the base context from CommonApplication, so that application must exist
 * before then. Objects pass through JsonUtil as strings on write and are parsed back on read.
 * logout wipes the store but carries a chosen set of flags across the clear.
 */
package com.teltator.common.sp;

import android.content.Context;
import android.text.TextUtils;

import com.teltator.common.CommonApplication;
import com.teltator.common.utils.CommonAppHelper;
import com.teltator.common.utils.JsonUtil;

public class  RMSharedPreference {

    private static final String KEY_IS_LOOK_SPLASH = "SPLASH";


    public static final String KEY_USER_INFO = "user";

    public static final String KEY_USER = "loginInfo";

    public static final String KEY_APP_UPATE_ABLE = "updateAble";

    public static final String PLATFORM = "platformString";

    public static final String KEY_INIT_SINGLE = "single_loaded";

    public static final String FEATURES = "dress_features";

    public static final String KEY_COOKIE_ = "set_cookie";

    public static final String KEY_HOT_WORDS = "hotwords";

    public static final String KEY_MESSAGE_REFLUSH_TIME = "msgreflush";


    private static final String KEY_SEARCH_HISTORY = "search_history";

    /**
     * Holder idiom: the JVM initializes this class only on first access to rm_sp, so the instance
     * is created lazily and only once, without explicit locking.
     */
    private static class SharedPreferenceHolder {
        private static final RMSharedPreference rm_sp = new RMSharedPreference();
    }

    private Context mContext;
    private RMTrayPreferences mTpf;

    public static RMSharedPreference getInstance() {
        return SharedPreferenceHolder.rm_sp;
    }

    private RMSharedPreference() {
        mContext = CommonApplication.getInstance().getBaseContext();
        mTpf = new RMTrayPreferences(mContext);
    }

    public boolean contains(String key) {
        return mTpf.contains(key);
    }

    public void setDeniedTime(long currentDeniedTime) {
        mTpf.put("_perFlag", currentDeniedTime);
    }

    public long getDeniedTime() {
        return mTpf.getLong("_perFlag", 0L);
    }

    public void saveLastSmsTime(long time) {
        mTpf.put("smstime", time);
    }

    public long getLastSmsTime() {
        return mTpf.getLong("smstime", 0L);
    }

    /**
     * Returns defaultValue when the key is missing, the stored string is empty, or JsonUtil
     * returns null for it; otherwise it returns the parsed object.
     */
    public <T> T getObj(Class<T> type, String key, T defaultValue) {
        String value = getValue(key);
        if (!TextUtils.isEmpty(value)) {
            T object = JsonUtil.fromJSON(type, value);
            if (object != null) {

                return object;
            }
        }
        return defaultValue;
    }

    public <T> void setObj(T object, String key) {
        setValue(key, JsonUtil.toJSON(object));
    }

    public void setValue(String key, String value) {
        mTpf.put(key, value);
    }

    public void setValue(String key, int value) {
        mTpf.put(key, value);
    }

    public void setValue(String key, long value) {
        mTpf.put(key, value);
    }

    public void setValue(String key, boolean value) {
        mTpf.put(key, value);
    }

    public void setString(String key, String value) {
        mTpf.put(key, value);
    }

    /**
     * A missing key gives null here, whereas getSearchHistory gives an empty string.
     */
    public String getValue(String key) {
        return mTpf.getString(key, null);
    }

    public String getString(String key) {
        return mTpf.getString(key, null);
    }


    /**
     * A missing key reads as 0, so a stored 0 and an absent key look the same to callers.
     */
    public int getIntValue(String key) {
        return mTpf.getInt(key, 0);
    }

    public long getLongValue(String key) {
        return mTpf.getLong(key, 0L);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return mTpf.getBoolean(key, defaultValue);
    }

    /**
     * The version code is appended to the key, so each app version has its own flag. For example,
     * version code 12 uses key SPLASH12, which reads false again after an upgrade.
     */
    public boolean getIsexcuteSplash() {
        return mTpf.getBoolean(KEY_IS_LOOK_SPLASH + CommonAppHelper.getVersionCode(mContext), false);
    }

    public void setIsexcuteSplash(boolean value) {
        mTpf.put(KEY_IS_LOOK_SPLASH + CommonAppHelper.getVersionCode(mContext), value);
    }


    /**
     * The flags to keep are read before clear, because clear removes every key. They are then
     * written back, so every other key is gone afterwards.
     */
    public void logout() {
        boolean isexcuteSplash = getIsexcuteSplash();
        boolean isAgreei = getBooleanValue("isAgreei",false);
        boolean isAgreei_trial = getBooleanValue("isAgreei_trial",false);
        long deniedTime = getInstance().getDeniedTime();
        boolean showLockDialog = getInstance().getBooleanValue("hasPopup", false);
        mTpf.clear();
        setIsexcuteSplash(isexcuteSplash);
        setValue("isAgreei",isAgreei);
        setValue("isAgreei_trial",isAgreei_trial);
        setValue("hasPopup", showLockDialog);
        getInstance().setDeniedTime(deniedTime);

    }


    public void setSearchHistory(String value) {
        mTpf.put(KEY_SEARCH_HISTORY, value);
    }

    public String getSearchHistory() {
        return mTpf.getString(KEY_SEARCH_HISTORY, "");
    }



    public void setCurrentBizValue(int currentBizValue) {
        mTpf.put("currentBiz", currentBizValue);
    }

    public int getCurrentBizValue() {
        return mTpf.getInt("currentBiz", 0);
    }

    public long getMessageTipTime() {
        return mTpf.getLong("_tiptime", 0L);
    }

    public void setMessageTime(long time) {
        mTpf.put("_tiptime", time);
    }
}
