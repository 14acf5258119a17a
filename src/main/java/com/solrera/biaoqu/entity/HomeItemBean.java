/*
 * Bundles a title, an openMore string and a list of Hotspot objects, all set through the
 * constructor or the setters.
 */
package com.solrera.biaoqu.entity;

import java.util.List;

public class HomeItemBean {

    private String title;
    private String openMore;
    private List<Hotspot> mHotspots;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getHotspots; a null list stays null.
     */
    public HomeItemBean(String title, String openMore, List<Hotspot> hotspots) {
        this.title = title;
        this.openMore = openMore;
        this.mHotspots = hotspots;
    }

    public String getOpenMore() {
        return openMore;
    }

    public void setOpenMore(String openMore) {
        this.openMore = openMore;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Hotspot> getHotspots() {
        return mHotspots;
    }

    public void setHotspots(List<Hotspot> hotspots) {
        this.mHotspots = hotspots;
    }
}
