/*
 * A generic wrapper that pairs a status with the payload of any reply type.
 */
package com.solrera.biaoqu.entity;

/**
 * Envelope of every server reply: {"code": int, "msg": String, "data": T}. Only code 200 is
 * success. Instances are built by Gson from the reply body, so the fields have no setters.
 */
public class ResultBean<T> {

    /**
     * An int, so a reply without a code leaves 0, which is not 200 and counts as failure.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The payload; null when the server sent none. Read through a raw ResultBean it is an Object
     * that callers cast to the list type they asked for.
     */
    public T getData() {
        return data;
    }
}
