/*
 * Holds the two urls an upload returns; without setters, its fields are set only by reflection,
 * and an empty instance has both null.
 */
package com.solrera.biaoqu.entity;

/**
 * Result of a file upload: the stored file's url and its thumbnail's. An empty instance is also
 * posted on EventBus after a picture has been published.
 */
public class UpLoadPic {

    private String url;
    private String thumburl;

    public String getUrl() {
        return url;
    }

    public String getThumburl() {
        return thumburl;
    }
}
