/*
 * Carries a picture's data between the server reply, screens and events. Parcelable lets it cross
 * screens: writeToParcel flattens the fields and CREATOR rebuilds them through Pic(Parcel). Only
 * the like flag and the praise and comment counts have setters, so those alone can be updated in
 * place; everything else stays as read.
 */
package com.solrera.biaoqu.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture with its author and counts, as the picture lists return it. It travels to the
 * preview screen inside PreviewBean's parcel and is posted on EventBus after a like changes.
 * Unlike Emoji, its parcel carries every field, so the counts and flags survive the trip.
 */
public class Pic implements Parcelable {

    private int id;
    /**
     * User id of the author.
     */
    private int createby;
    private String url;
    private String userIcoUrl;
    private String nickName;
    private String description;
    /**
     * isPraise and isAttention are "0" or "1" as text.
     */
    private String isPraise;
    private String isAttention;
    /**
     * The counts are Integer and may be null.
     */
    private Integer praiseCount;
    private Integer commentCount;
    private Integer shareCount;

    /**
     * Leaves every field at 0 or null until filled.
     */
    public Pic() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. The nullable counts go through
     * readValue, so a null count comes back null.
     */
    protected Pic(Parcel in) {
        id = in.readInt();
        createby = in.readInt();
        url = in.readString();
        userIcoUrl = in.readString();
        nickName = in.readString();
        description = in.readString();
        isPraise = in.readString();
        isAttention = in.readString();
        // Each readValue consumes the type tag that writeValue wrote ahead of the value, so these
        // three must also be read with readValue, not readInt.
        praiseCount = (Integer) in.readValue(Integer.class.getClassLoader());
        commentCount = (Integer) in.readValue(Integer.class.getClassLoader());
        shareCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks this public static field up by name when unparcelling, so its name and
     * modifiers must stay as they are. It always builds a Pic, whatever subclass was written.
     */
    public static final Creator<Pic> CREATOR = new Creator<Pic>() {
        @Override
        public Pic createFromParcel(Parcel in) {
            return new Pic(in);
        }

        // Used when an array of Pic is unparcelled; the slots start null.
        @Override
        public Pic[] newArray(int size) {
            return new Pic[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getCreateby() {
        return createby;
    }

    public String getUrl() {
        return url;
    }

    public String getUserIcoUrl() {
        return userIcoUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getDescription() {
        return description;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * No setter, so the share count stays as read or unparcelled.
     */
    public Integer getShareCount() {
        return shareCount;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the read order of Pic(Parcel); the two lists must stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id and createby are written with writeInt, so they always round-trip as numbers; an
        // unset id arrives as 0.
        dest.writeInt(id);
        dest.writeInt(createby);
        dest.writeString(url);
        dest.writeString(userIcoUrl);
        dest.writeString(nickName);
        dest.writeString(description);
        dest.writeString(isPraise);
        dest.writeString(isAttention);
        dest.writeValue(praiseCount);
        dest.writeValue(commentCount);
        dest.writeValue(shareCount);
    }
}
