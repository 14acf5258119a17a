/*
 * Holds one fixed message row; every value comes from the constructor and none can change later.
 */
package com.solrera.biaoqu.entity;

/**
 * One row of the message list. The rows are built locally, with a drawable as the avatar.
 */
public class MessageBean {

    /**
     * Drawable resource id of the avatar; Integer so the adapter can test it against null.
     */
    private Integer icon;
    private String name;
    private String message;
    private String time;

    /**
     * The int icon is boxed here, so an instance built by this constructor never returns a null
     * icon.
     */
    public MessageBean(int icon, String name, String message, String time) {
        this.icon = icon;
        this.name = name;
        this.message = message;
        this.time = time;
    }

    public Integer getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }
}
