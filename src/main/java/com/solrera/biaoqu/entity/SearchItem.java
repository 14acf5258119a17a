/*
 * Holds one search word with its tag; both are fixed by the constructor and only read afterwards.
 */
package com.solrera.biaoqu.entity;

/**
 * One search word, from the local history table search(name, tag) or the hot-word list.
 */
public class SearchItem {

    private String name;
    private String tag;

    public SearchItem(String name, String tag) {
        this.name = name;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }
}
