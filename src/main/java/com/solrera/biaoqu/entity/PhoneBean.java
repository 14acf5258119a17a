/*
 * Wraps one phone string fixed at construction, with no getter; toString prints it between single
 * quotes, giving 'null' for a null value.
 */
package com.solrera.biaoqu.entity;

public class PhoneBean {


    private String phone;

    public PhoneBean(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "PhoneBean{" +
                "phone='" + phone + '\'' +
                '}';
    }
}
