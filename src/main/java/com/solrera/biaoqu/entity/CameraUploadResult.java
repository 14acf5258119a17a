/*
 * Mutable record of one item's fields, each with a plain getter and setter and no validation,
 * copying or derived values. int fields read 0 and reference fields read null until set. Several
 * fields typed Object, such as the counts, title and location, accept any value, so readers must
 * check the runtime type before casting.
 */
package com.solrera.biaoqu.entity;

public class CameraUploadResult {

    private int id;
    /**
     * Object-typed fields carry no type constraint here.
     */
    private Object title;
    private String description;
    private String url;
    private String randomStr;
    private int groupType;
    private String coverPicUrl;
    private Object coverPicUrl2;
    /**
     * The count fields here, along with playCount below, are Object, while Emoji types them as
     * Integer, so moving a value across needs a type check and a cast.
     */
    private Object attentionCount;
    private Object praiseCount;
    private Object shareCount;
    private Object commentCount;
    private int typeId;
    private Object playCount;
    /**
     * createtime is kept as a String; nothing here parses it into a date.
     */
    private String createtime;
    private int createby;
    /**
     * lng, lat and addr are Objects and may hold any type, including null.
     */
    private Object lng;
    private Object lat;
    private Object addr;
    private int verified;
    private Object toUserIds;
    private int score;
    private int hotspot;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getTitle() {
        return title;
    }

    public void setTitle(Object title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRandomStr() {
        return randomStr;
    }

    public void setRandomStr(String randomStr) {
        this.randomStr = randomStr;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    /**
     * Returns the stored Object as is; callers cast it themselves.
     */
    public Object getCoverPicUrl2() {
        return coverPicUrl2;
    }

    public void setCoverPicUrl2(Object coverPicUrl2) {
        this.coverPicUrl2 = coverPicUrl2;
    }

    /**
     * This count is null until set, not zero, unlike int fields such as score.
     */
    public Object getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(Object attentionCount) {
        this.attentionCount = attentionCount;
    }

    public Object getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Object praiseCount) {
        this.praiseCount = praiseCount;
    }

    public Object getShareCount() {
        return shareCount;
    }

    public void setShareCount(Object shareCount) {
        this.shareCount = shareCount;
    }

    public Object getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Object commentCount) {
        this.commentCount = commentCount;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public Object getPlayCount() {
        return playCount;
    }

    public void setPlayCount(Object playCount) {
        this.playCount = playCount;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * createby is an int and reads 0 when it was never set.
     */
    public int getCreateby() {
        return createby;
    }

    public void setCreateby(int createby) {
        this.createby = createby;
    }

    public Object getLng() {
        return lng;
    }

    public void setLng(Object lng) {
        this.lng = lng;
    }

    public Object getLat() {
        return lat;
    }

    public void setLat(Object lat) {
        this.lat = lat;
    }

    public Object getAddr() {
        return addr;
    }

    public void setAddr(Object addr) {
        this.addr = addr;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    /**
     * toUserIds is untyped, so a list, an array or a string are all accepted.
     */
    public Object getToUserIds() {
        return toUserIds;
    }

    public void setToUserIds(Object toUserIds) {
        this.toUserIds = toUserIds;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getHotspot() {
        return hotspot;
    }

    public void setHotspot(int hotspot) {
        this.hotspot = hotspot;
    }
}
