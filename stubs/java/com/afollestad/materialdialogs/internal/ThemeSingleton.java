package com.afollestad.materialdialogs.internal;

/**
 * Stand-in for material-dialogs 0.9.x: app-wide dialog colours. The app never sets one, so
 * widgetColor stays 0 (no colour).
 */
public class ThemeSingleton {
    private static ThemeSingleton sInstance;

    public int widgetColor;

    public static synchronized ThemeSingleton get() {
        if (sInstance == null) {
            sInstance = new ThemeSingleton();
        }
        return sInstance;
    }
}
