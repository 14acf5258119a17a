/*
 * Holds one update for the published-pictures tab title; the constructor fixes both values and
 * there are no setters.
 */
package com.solrera.biaoqu.entity;

/**
 * EventBus event: the number of pictures the user published (IssueFragment), for the profile tab title. EventBus dispatches by type, so
 * EmojiCount, PicCount and LoveCount stay three classes.
 */
public class PicCount {

    /**
     * Null when the list is the logged-in user's own.
     */
    private String userId;
    /**
     * Number of published pictures; a plain int, never null.
     */
    private int count;

    public PicCount(String userId, int count) {
        this.userId = userId;
        this.count = count;
    }

    public String getUserId() {
        return userId;
    }

    public int getCount() {
        return count;
    }
}
