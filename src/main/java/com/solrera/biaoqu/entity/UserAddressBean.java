/*
 * Holds one contact read from the phone book; the name and number are fixed by the constructor and
 * never change.
 */
package com.solrera.biaoqu.entity;

/**
 * One entry of the phone book: the contact's name and number.
 */
public class UserAddressBean {

    private String userName;
    private String phone;

    public UserAddressBean(String userName, String phone) {
        this.userName = userName;
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }
}
