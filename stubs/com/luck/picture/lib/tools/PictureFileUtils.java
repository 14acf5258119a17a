// Stands in for PictureSelector 2.x's PictureFileUtils (com.luck.picture.lib.tools), which no
// registry serves: clears the files the picker left in the app's cache. Written from the app's
// callers.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {

    /**
     * Deletes the copies, crops and compressed images PictureSelector made (cache/picture_selector).
     */
    public static void deleteCacheDirFile(Context context) {
        File[] files = new File(context.getCacheDir(), "picture_selector").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
