/*
 * Carries one url to subscribers; it is fixed at construction.
 */
package com.solrera.biaoqu.entity;

/**
 * EventBus event carrying the new avatar url after the profile editor uploaded one.
 */
public class UpdateIconEvent {

    private String iconUrl;

    public UpdateIconEvent(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
