package com.galriza.doya.common.appinit;

import android.app.Application;

import com.galriza.doya.receiver.AppCloseReceiver;

/**
 * Picks the startup work of a process by its name: the main process (named like the package,
 * without a ":name" suffix) listens for the app-close broadcast; other processes need nothing more.
 */
public class AppInitFactory {

    public interface AppInitialization {
        void onAppCreate(Application application);
    }

    public static AppInitialization getAppInitialization(String processName) {
        if (processName == null || !processName.contains(":")) {
            return application -> AppCloseReceiver.instance().registerAppCloseReceiver(application);
        }
        return application -> {
        };
    }
}
