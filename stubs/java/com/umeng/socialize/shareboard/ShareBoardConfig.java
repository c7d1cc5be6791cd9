package com.umeng.socialize.shareboard;

/**
 * Stand-in for the Umeng share SDK: share board options. The stand-in board is a plain list, so
 * item shapes have no effect.
 */
public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        return this;
    }
}
