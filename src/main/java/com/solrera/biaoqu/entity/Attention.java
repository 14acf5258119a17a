/*
 * Serves both as a list row read from the server and as a small follow-change event; rows fill
 * every field, while the event form sets only id and isAttention.
 */
package com.solrera.biaoqu.entity;

/**
 * One user row of the following, fans and contacts lists. It is also posted on EventBus when a
 * follow changes, carrying the user id and the new follow flag.
 */
public class Attention {

    /**
     * Integer, not int: contacts rows for phone numbers with no account come without an id.
     */
    private Integer id;
    private String nickName;
    private String icoUrl;
    /**
     * "0" neither follows, "1" I follow them, "2" they follow me, "3" both.
     */
    private String attentionStatus;
    private String isAttention;
    /**
     * Counts are Integer and stay null when the server omits them.
     */
    private Integer beAttentionedCount;
    private Integer uploadCount;
    private String phone;

    /**
     * Used when rows are built by reflection; every field starts null.
     */
    public Attention() {
    }

    /**
     * Event form: the user whose follow changed and "1" (now followed) or "0" (no longer).
     */
    public Attention(int userId, String isAttention) {
        this.id = userId;
        this.isAttention = isAttention;
    }

    public Integer getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public String getAttentionStatus() {
        return attentionStatus;
    }

    /**
     * The only setter, so a row's follow status can be changed in place with one of the four codes
     * while the rest stays as read.
     */
    public void setAttentionStatus(String attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public Integer getBeAttentionedCount() {
        return beAttentionedCount;
    }

    public Integer getUploadCount() {
        return uploadCount;
    }

    public String getPhone() {
        return phone;
    }
}
