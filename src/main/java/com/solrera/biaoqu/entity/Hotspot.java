package com.solrera.biaoqu.entity;

/**
 * An emoji or emoji group in the home lists, "more" and search results. These are the same server
 * rows that the category screens read as Emoji (listClownImages fills both), so Hotspot is an
 * Emoji under the name these screens use. groupType 0 is a single emoji; any other value is a group
 * keyed by createby and randomStr. Through Emoji.CREATOR a parcelled Hotspot comes back as an Emoji.
 */
public class Hotspot extends Emoji {
}
