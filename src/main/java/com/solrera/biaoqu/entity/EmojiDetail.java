/*
 * Holds one emoji record as plain fields with getters and setters, and lets Android pass it
 * between components as a Parcelable. writeToParcel writes eighteen of the fields, the ints and
 * Strings, in a fixed order, and the Parcel constructor reads them back in that same order, so the
 * two lists must change together. The remaining fields are typed Object and take no part in
 * parceling, so an instance rebuilt through CREATOR has all of them null. No other constructor
 * exists, so outside this package and its subclasses an instance comes from CREATOR.
 */
package com.solrera.biaoqu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EmojiDetail implements Parcelable {

    /**
     * Fields from id to willNumber are declared in the order they are parceled; ints start at 0
     * and Strings at null until set or read.
     */
    private int id;
    private String description;
    private String url;
    private String randomStr;
    private int groupType;
    private String coverPicUrl;
    private int typeId;
    private String createtime;
    private int createby;
    private int verified;
    private int score;
    private int hotspot;
    private int pageNum;
    private int pageSize;
    private String nickName;
    private String userIcoUrl;
    private String userPhone;
    private String willNumber;
    /**
     * Object-typed fields from title to defriendStatus accept any value through their setters, but
     * none is parceled, so a value set here is lost when the object crosses a Parcel.
     */
    private Object title;
    private Object coverPicUrl2;
    private Object attentionCount;
    private Object praiseCount;
    private Object shareCount;
    private Object commentCount;
    private Object playCount;
    private Object lng;
    private Object lat;
    private Object addr;
    private Object toUserIds;
    private Object keyWord;
    private Object userNickName;
    private Object isAttention;
    private Object isPraise;
    private Object loginUserId;
    private Object startDate;
    private Object endDate;
    private Object userId;
    private Object defriendStatus;

    /**
     * Reads each value with the call matching the one writeToParcel used at the same position: the
     * first int becomes id, then three Strings fill description, url and randomStr, then an int
     * fills groupType. Swapping an int read with a String read would misread the stream and shift
     * every later field. A null String written by writeString reads back as null.
     */
    protected EmojiDetail(Parcel in) {
        id = in.readInt();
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
        userPhone = in.readString();
        willNumber = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel, so renaming it or making it non-static stops unparceling.
     */
    public static final Creator<EmojiDetail> CREATOR = new Creator<EmojiDetail>() {
        @Override
        public EmojiDetail createFromParcel(Parcel in) {
            return new EmojiDetail(in);
        }

        @Override
        public EmojiDetail[] newArray(int size) {
            return new EmojiDetail[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns null on any instance rebuilt from a Parcel unless set again afterwards, as does
     * every Object-typed getter in this class.
     */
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

    /**
     * pageNum and pageSize travel through the Parcel as ints, so an unset value arrives as 0.
     */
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

    public Object getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(Object isAttention) {
        this.isAttention = isAttention;
    }

    public Object getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(Object isPraise) {
        this.isPraise = isPraise;
    }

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

    public Object getUserId() {
        return userId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public Object getDefriendStatus() {
        return defriendStatus;
    }

    public void setDefriendStatus(Object defriendStatus) {
        this.defriendStatus = defriendStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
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
        dest.writeString(nickName);
        dest.writeString(userIcoUrl);
        dest.writeString(userPhone);
        dest.writeString(willNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
