package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng push SDK: there is no push channel, so register() and onAppStart() do
 * nothing. It only keeps the aliases set on this device, one per alias type.
 */
public class PushAgent {
    private static PushAgent sInstance;
    private final Map<String, String> mAliases = new HashMap<>();

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void register() {
    }

    public void onAppStart() {
    }

    public void setAlias(String alias, String type) {
        mAliases.put(type, alias);
    }

    public void deleteAlias(String alias, String type) {
        mAliases.remove(type, alias);
    }
}
