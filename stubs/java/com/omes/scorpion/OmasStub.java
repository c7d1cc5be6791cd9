package com.omes.scorpion;

/**
 * Stand-in for the protector's native runtime that the splash screens (activitys/splash) hand
 * their bodies to. That runtime can't be had, so this one runs nothing and answers the defaults:
 * nothing, 0, null, false. The splash screens compile against it and lead nowhere.
 */
public class OmasStub {

    public static void omasVoid(int index, Object[] args) {
    }

    public static int omasInt(int index, Object[] args) {
        return 0;
    }

    public static boolean omasBoolean(int index, Object[] args) {
        return false;
    }

    public static Object omasObject(int index, Object[] args) {
        return null;
    }
}
