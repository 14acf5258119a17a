/*
 * Holds icoUrl and userId strings, both null until set; userId is declared below its accessors,
 * which Java permits.
 */
package com.solrera.biaoqu.entity;

public class UpdateIcon {
    private String icoUrl;

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String userId;
}
