/*
 * Holds one user's id, avatar url and nickname; there are no setters, so the fields are set only
 * by reflection.
 */
package com.solrera.biaoqu.entity;

/**
 * One popular user of the 红人 tab, as listRedPersons returns it.
 */
public class RedMan {

    private int id;
    private String icoUrl;
    private String nickName;

    public int getId() {
        return id;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public String getNickName() {
        return nickName;
    }
}
