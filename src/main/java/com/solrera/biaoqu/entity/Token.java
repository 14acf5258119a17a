/*
 * Holds three values, imPwd, ai and sing, with getters and setters but no constructor, so the
 * Strings start null and ai starts at 0.
 */
package com.solrera.biaoqu.entity;

public class Token {

    private String imPwd;
    private int ai;
    private String sing;

    public String getImPwd() {
        return imPwd;
    }

    public void setImPwd(String imPwd) {
        this.imPwd = imPwd;
    }

    public int getAi() {
        return ai;
    }

    public void setAi(int ai) {
        this.ai = ai;
    }

    public String getSing() {
        return sing;
    }

    public void setSing(String sing) {
        this.sing = sing;
    }
}
