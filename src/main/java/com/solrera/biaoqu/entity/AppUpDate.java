/*
 * Carries the latest release's version data for the update check. With no setters or constructor
 * arguments, its fields are filled only by reflection, and keys absent from the reply leave 0 or
 * null.
 */
package com.solrera.biaoqu.entity;

/**
 * The published app version, as checkAppVersion returns it. An update is offered when versionCode
 * is greater than the installed one; forceUpdate 1 makes it mandatory.
 */
public class AppUpDate {

    private int versionCode;
    private String versionName;
    private int forceUpdate;
    /**
     * Release notes; MainActivity puts each sentence ending in "。" on its own line.
     */
    private String describe;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getDescribe() {
        return describe;
    }
}
