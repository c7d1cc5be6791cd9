package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector 2.x: the selection modes.
 */
public final class PictureConfig {
    public static final int MULTIPLE = 2;
    public static final int SINGLE = 1;
}
