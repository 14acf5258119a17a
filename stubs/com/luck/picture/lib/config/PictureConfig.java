// Stands in for PictureSelector 2.x's PictureConfig (com.luck.picture.lib.config), which no
// registry serves: the selection mode and the request code the app uses. Written from the app's
// callers.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /**
     * selectionMode: one image.
     */
    public static final int SINGLE = 1;

    /**
     * The request code the picker's result comes back under.
     */
    public static final int CHOOSE_REQUEST = 188;
}
