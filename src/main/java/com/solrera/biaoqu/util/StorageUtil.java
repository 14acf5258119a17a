/*
 * Picks a directory for cached files: a folder under external storage when one can be used,
 * otherwise the app's cache directory.
 */
package com.solrera.biaoqu.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * 目录
 * 
 */
public class StorageUtil {

    public static File getDiskCacheDir(Context context, String uniqueName) {
        File file;
        //继续判断是否存在读写SDK卡权限
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                hasStoragePermission(context)) {
            file = new File(Environment.getExternalStorageDirectory(), uniqueName);
        } else {
            file = null;
        }
        // && binds tighter than ||. The fallback is used when no external folder was chosen, or
        // when the folder is missing and mkdirs fails; an existing folder is returned as is.
        if (file == null || !file.exists() && !file.mkdirs()) {
            //无法使用SD卡目录时使用应用缓存目录
            return context.getCacheDir();
        }
        return file;
    }

    private static boolean hasStoragePermission(Context context) {
        // Checks WRITE_EXTERNAL_STORAGE for the calling process or for this app.
        return context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }


}
