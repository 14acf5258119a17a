/*
 * Mutable record of one item's fields plus its author's display data and paging values, made
 * Parcelable so it can be written to and read from a Parcel. Only 21 of its 38 fields travel
 * through a parcel: the int and String fields are written by writeToParcel and read back by the
 * Parcel constructor in the same order. The Integer counts and all Object-typed fields are
 * skipped, so they are null on the unmarshalled copy. Getters and setters store and return values
 * as is.
 */
package com.solrera.biaoqu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Emoji implements Parcelable {

    /**
     * Counts are boxed Integers: they are null when absent, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer attentionCount;
    private Integer playCount;
    private Integer praiseCount;
    private Integer shareCount;
    private Integer commentCount;
    private String createtime;
    /**
     * The fields from id through hotspot share names with CameraUploadResult, though the counts
     * there are typed Object.
     */
    private int id;
    private Object title;
    private String description;
    private String url;
    private String randomStr;
    private int groupType;
    private String coverPicUrl;
    private Object coverPicUrl2;
    private int typeId;
    private int createby;
    private Object lng;
    private Object lat;
    private Object addr;
    private int verified;
    private Object toUserIds;
    private int score;
    private int hotspot;
    private Object keyWord;
    /**
     * pageNum and pageSize are ints, so they read 0 when never set, and both survive parceling.
     */
    private int pageNum;
    private int pageSize;
    private Object userNickName;
    private String nickName;
    private String userIcoUrl;
    /**
     * isAttention, isPraise and defriendStatus are kept as Strings, not booleans, and are parceled
     * as Strings.
     */
    private String isAttention;
    private String isPraise;
    private Object loginUserId;
    private String userPhone;
    private String willNumber;
    private Object startDate;
    private Object endDate;
    private Object userId;
    private String defriendStatus;

    /**
     * The no-arg constructor leaves every reference field null and every int 0.
     */
    public Emoji() {
    }

    /**
     * Reads in exactly the order that writeToParcel writes. Inserting, removing or reordering a
     * field on one side only shifts every later value into the wrong field. For example, pageNum
     * is the 13th value read and must be the 13th value written.
     */
    protected Emoji(Parcel in) {
        id = in.readInt();
        // readString returns null for a string written as null, so null Strings round-trip.
        description = in.readString();
        url = in.readString();
        randomStr = in.readString();
        groupType = in.readInt();
        coverPicUrl = in.readString();
        typeId = in.readInt();
        createtime = in.readString();
        createby = in.readInt();
        verified = in.readInt();
        score = in.readInt();
        hotspot = in.readInt();
        pageNum = in.readInt();
        pageSize = in.readInt();
        nickName = in.readString();
        userIcoUrl = in.readString();
        isAttention = in.readString();
        isPraise = in.readString();
        userPhone = in.readString();
        willNumber = in.readString();
        // Fields not read here, such as title, keyWord, userId and the counts, stay at their
        // default of null.
        defriendStatus = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR; the framework uses it to rebuild instances
     * and typed arrays.
     */
    public static final Creator<Emoji> CREATOR = new Creator<Emoji>() {
        @Override
        public Emoji createFromParcel(Parcel in) {
            return new Emoji(in);
        }

        @Override
        public Emoji[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new Emoji[size];
        }
    };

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

    public Object getCoverPicUrl2() {
        return coverPicUrl2;
    }

    public void setCoverPicUrl2(Object coverPicUrl2) {
        this.coverPicUrl2 = coverPicUrl2;
    }

    /**
     * May return null, including after any parcel round trip.
     */
    public Integer getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(Integer attentionCount) {
        this.attentionCount = attentionCount;
    }

    /**
     * Null when unset or after unparceling, since counts are not parceled.
     */
    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public Integer getShareCount() {
        return shareCount;
    }

    public void setShareCount(Integer shareCount) {
        this.shareCount = shareCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * playCount is an Integer count like the others and is null until set.
     */
    public Integer getPlayCount() {
        return playCount;
    }

    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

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

    public Object getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(Object keyWord) {
        this.keyWord = keyWord;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Object getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(Object userNickName) {
        this.userNickName = userNickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcoUrl() {
        return userIcoUrl;
    }

    public void setUserIcoUrl(String userIcoUrl) {
        this.userIcoUrl = userIcoUrl;
    }

    /**
     * Returns the stored String; its values are not interpreted anywhere in this type.
     */
    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    /**
     * loginUserId is an Object and is dropped by parceling.
     */
    public Object getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(Object loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getWillNumber() {
        return willNumber;
    }

    public void setWillNumber(String willNumber) {
        this.willNumber = willNumber;
    }

    /**
     * startDate and endDate are untyped Objects; no date parsing happens here and neither survives
     * parceling.
     */
    public Object getStartDate() {
        return startDate;
    }

    public void setStartDate(Object startDate) {
        this.startDate = startDate;
    }

    public Object getEndDate() {
        return endDate;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    /**
     * userId is an Object here, unlike the int createby, and it is not parceled.
     */
    public Object getUserId() {
        return userId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public String getDefriendStatus() {
        return defriendStatus;
    }

    public void setDefriendStatus(String defriendStatus) {
        this.defriendStatus = defriendStatus;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor; keep both lists in the same
        // sequence.
        dest.writeInt(id);
        // writeString accepts null, so unset Strings need no special case.
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(randomStr);
        dest.writeInt(groupType);
        dest.writeString(coverPicUrl);
        dest.writeInt(typeId);
        dest.writeString(createtime);
        dest.writeInt(createby);
        dest.writeInt(verified);
        dest.writeInt(score);
        dest.writeInt(hotspot);
        dest.writeInt(pageNum);
        dest.writeInt(pageSize);
        // The author display fields and the flag strings follow the ints; they must be read back
        // after pageSize.
        dest.writeString(nickName);
        dest.writeString(userIcoUrl);
        dest.writeString(isAttention);
        dest.writeString(isPraise);
        dest.writeString(userPhone);
        dest.writeString(willNumber);
        dest.writeString(defriendStatus);
    }
}
