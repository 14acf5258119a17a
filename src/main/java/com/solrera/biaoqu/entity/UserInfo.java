/*
 * Carries a user's profile between the server reply, the profile editor and subscribers.
 * Parcelable lets it travel in a Bundle: writeToParcel flattens the fields in a fixed order and
 * CREATOR rebuilds them through UserInfo(Parcel). Setters exist only for avatar, nickname, sex,
 * age, country and constellation. Counts, follow state and the WeChat fields stay as read.
 */
package com.solrera.biaoqu.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's profile, as getUserDetail returns it. It is handed to the profile editor in a Bundle
 * and posted on EventBus after the profile is saved, so its parcel carries every field.
 */
public class UserInfo implements Parcelable {

    private String icoUrl;
    private String nickName;
    /**
     * "M" or "F".
     */
    private String sex;
    /**
     * Integer, so an unknown age stays null and survives the parcel as null.
     */
    private Integer age;
    private String country;
    /**
     * 1-based index into the constellation list as text; "0" means none chosen.
     */
    private String star;
    /**
     * Null or 0 hides the WeChat entry.
     */
    private Integer isShowWechat;
    private Integer attentionCount;
    private Integer beAttentionedCount;
    /**
     * Unlike the other counts this is text, so it is parcelled with writeString.
     */
    private String praisedCountSum;
    private Integer willNumber;
    /**
     * "0" when the logged-in user does not follow this user.
     */
    private String isAttention;
    private String wechatServer;
    private String wechatTit;
    private String wechatDesc;

    /**
     * Leaves every field null until filled by reflection or the setters.
     */
    public UserInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Integer fields go through readValue, so a
     * null comes back null.
     */
    protected UserInfo(Parcel in) {
        icoUrl = in.readString();
        nickName = in.readString();
        sex = in.readString();
        // Each readValue here consumes the type tag its writeValue wrote, so a field's read call
        // must match its write call, not just its position.
        age = (Integer) in.readValue(Integer.class.getClassLoader());
        country = in.readString();
        star = in.readString();
        isShowWechat = (Integer) in.readValue(Integer.class.getClassLoader());
        attentionCount = (Integer) in.readValue(Integer.class.getClassLoader());
        beAttentionedCount = (Integer) in.readValue(Integer.class.getClassLoader());
        praisedCountSum = in.readString();
        willNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        isAttention = in.readString();
        wechatServer = in.readString();
        wechatTit = in.readString();
        wechatDesc = in.readString();
    }

    /**
     * Android finds this public static field by name when unparcelling, for example from a Bundle,
     * so its name and modifiers must stay as they are.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Used when an array of UserInfo is unparcelled; the slots start null.
            return new UserInfo[size];
        }
    };

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getStar() {
        return star;
    }

    /**
     * Stores the 1-based index as text, so the entry at array index 2 is stored as "3".
     */
    public void setStar(String star) {
        this.star = star;
    }

    /**
     * May be null; test it before unboxing.
     */
    public Integer getIsShowWechat() {
        return isShowWechat;
    }

    public Integer getAttentionCount() {
        return attentionCount;
    }

    public Integer getBeAttentionedCount() {
        return beAttentionedCount;
    }

    public String getPraisedCountSum() {
        return praisedCountSum;
    }

    public Integer getWillNumber() {
        return willNumber;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public String getWechatServer() {
        return wechatServer;
    }

    public String getWechatTit() {
        return wechatTit;
    }

    public String getWechatDesc() {
        return wechatDesc;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the read order of UserInfo(Parcel); the two lists must stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icoUrl);
        dest.writeString(nickName);
        dest.writeString(sex);
        // Example: with age null and isShowWechat 1, these writes carry null and 1, and
        // UserInfo(Parcel) restores exactly null and 1.
        dest.writeValue(age);
        dest.writeString(country);
        dest.writeString(star);
        dest.writeValue(isShowWechat);
        dest.writeValue(attentionCount);
        dest.writeValue(beAttentionedCount);
        dest.writeString(praisedCountSum);
        dest.writeValue(willNumber);
        dest.writeString(isAttention);
        dest.writeString(wechatServer);
        dest.writeString(wechatTit);
        dest.writeString(wechatDesc);
    }
}
