/*
 * Holds shared static storage values that are fixed when the class loads.
 */
package com.solrera.biaoqu.storage;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class StoragePaths {
    /**
     * The path is chosen once: DCIM/Camera if external storage is mounted, otherwise "biaoqu"
     * under the external storage root.
     */
    public static final String photoDir =
            Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)
                    ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera"
                    : Environment.getExternalStorageDirectory().getAbsolutePath() + "/biaoqu";

    /**
     * A mutable static list with no synchronization, shared by every caller.
     */
    public static List<Integer> selectedIds = new ArrayList<>();
}
