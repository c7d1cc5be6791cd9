package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs 0.9.x: the dialog theme.
 */
public enum Theme {
    LIGHT, DARK
}
