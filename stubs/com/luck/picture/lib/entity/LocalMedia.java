// Stands in for PictureSelector 2.x's LocalMedia (com.luck.picture.lib.entity), which no registry
// serves: one picked image as file paths, the original and, when they were made, the cropped and
// the compressed copy. Written from the app's callers.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final String cutPath;
    private final String compressPath;

    /**
     * cutPath and compressPath are null when no such copy was made.
     */
    public LocalMedia(String path, String cutPath, String compressPath) {
        this.path = path;
        this.cutPath = cutPath;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    /**
     * Derived from cutPath here; the library's LocalMedia keeps isCut and isCompressed as separate
     * fields with setters.
     */
    public boolean isCut() {
        return cutPath != null;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }
}
