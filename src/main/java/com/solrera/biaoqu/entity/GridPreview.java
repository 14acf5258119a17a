package com.solrera.biaoqu.entity;

/**
 * A picture shown in the grid preview. It is the same server row as Pic (GridPreviewAdapter reads
 * the nickname, description, avatar and url that Pic has), so it adds nothing of its own. Through
 * Pic.CREATOR a parcelled GridPreview comes back as a plain Pic.
 */
public class GridPreview extends Pic {
}
