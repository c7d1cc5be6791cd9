package com.allenliu.versionchecklib.v2;

/**
 * Stand-in for CheckVersionLib: the app only cancels update checks it never starts through this
 * library, so there is nothing to cancel.
 */
public class AllenVersionChecker {
    private static final AllenVersionChecker sInstance = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return sInstance;
    }

    public void cancelAllMission() {
    }
}
