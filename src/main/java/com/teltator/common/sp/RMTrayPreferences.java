/*
 * TrayPreferences subclass whose one-argument constructor fixes the store name and version 1 used
 * by RMSharedPreference.
 */
package com.teltator.common.sp;

import android.content.Context;

import net.grandcentrix.tray.TrayPreferences;

public class RMTrayPreferences extends TrayPreferences {

    public RMTrayPreferences(Context context, String name, int version) {
        super(context, name, version);
    }

    public RMTrayPreferences(Context context) {
        super(context, "doya_sp", 1);
    }
}
