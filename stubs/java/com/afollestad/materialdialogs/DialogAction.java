package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs 0.9.x: the dialog buttons.
 */
public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
