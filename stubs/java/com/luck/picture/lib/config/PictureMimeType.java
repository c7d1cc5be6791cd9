package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector 2.x: the gallery's media kind; images are the only kind here.
 */
public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
