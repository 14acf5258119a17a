/*
 * Pairs a scanned GIF's file path with whether the user has ticked it.
 */
package com.solrera.biaoqu.entity;

/**
 * One GIF found on the device by GifScanTask, with its selection state in ScanGifActivity.
 */
public class GifResult {

    private boolean selected;
    private String path;

    public GifResult(boolean selected, String path) {
        this.selected = selected;
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected is the only mutable state; path stays fixed once scanned.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return path;
    }
}
