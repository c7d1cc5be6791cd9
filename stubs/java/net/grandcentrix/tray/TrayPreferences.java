package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Tray (net.grandcentrix.tray): one module is kept in the SharedPreferences file of
 * the module's name instead of Tray's ContentProvider. Like Tray, values are stored as strings and
 * read back in the type asked for. The version is not used: there are no migrations.
 */
public class TrayPreferences {
    private final SharedPreferences mPrefs;

    public TrayPreferences(Context context, String module, int version) {
        mPrefs = context.getSharedPreferences(module, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, boolean value) {
        put(key, String.valueOf(value));
    }

    public String getString(String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        String value = mPrefs.getString(key, null);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public long getLong(String key, long defaultValue) {
        String value = mPrefs.getString(key, null);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = mPrefs.getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public boolean contains(String key) {
        return mPrefs.contains(key);
    }

    public void clear() {
        mPrefs.edit().clear().apply();
    }
}
