// Stands in for PictureSelector 2.x's PictureMimeType (com.luck.picture.lib.config), which no
// registry serves: what to pick, and the image file suffix. Written from the app's callers.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static final String PNG = ".png";

    /**
     * openGallery: pick images.
     */
    public static int ofImage() {
        return 1;
    }
}
