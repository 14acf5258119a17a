/*
 * Holds one comment row read from the server. id, userId, comment and videoId are fixed once read,
 * while the setters let a caller change the shown author, time and praise state in place.
 */
package com.solrera.biaoqu.entity;

/**
 * One comment on a picture, as listComments and addComment return it. The name keeps the
 * "Commnet" spelling its callers use. videoId is the id of the picture commented on.
 */
public class PicCommnet {

    /**
     * A key missing from the reply leaves this 0, while the Integer fields stay null.
     */
    private int id;
    /**
     * Integer: the adapters test it against null before use.
     */
    private Integer userId;
    private String nickName;
    private String icoUrl;
    private String comment;
    /**
     * "yyyy-MM-dd HH:mm:ss", as DateUtil parses it.
     */
    private String createtime;
    /**
     * Integer, so an absent count stays null rather than 0; callers must test it before unboxing.
     */
    private Integer praiseCount;
    /**
     * "0" or "1" as text.
     */
    private String isPraise;
    /**
     * Plain int, so a comment without it reports picture 0.
     */
    private int videoId;

    public int getId() {
        return id;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public String getComment() {
        return comment;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public int getVideoId() {
        return videoId;
    }
}
