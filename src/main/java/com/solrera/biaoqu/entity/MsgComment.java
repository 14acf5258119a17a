/*
 * Holds one comment record as Strings and Integers, a main group and a group whose names start
 * with second, and parcels every field so it can pass between Android components. Because the
 * numeric fields are Integer, each can be null: writeToParcel puts a flag byte before each one,
 * and the Parcel constructor reads that flag to decide whether an int follows. Strings go through
 * writeString and readString directly. Both methods walk the fields in the same fixed order, and
 * that order is the whole wire format.
 */
package com.solrera.biaoqu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgComment implements Parcelable {

    /**
     * Field declaration order matches parcel order exactly, so reading the fields top to bottom
     * gives the wire layout.
     */
    private String userIcoUrl;
    private String secondUserIcoUrl;
    private String userNickName;
    private String videoCoverUrl;
    /**
     * Integer fields may be null, and code that unboxes one to int throws NullPointerException
     * when it is.
     */
    private Integer videoId;
    private String createtime;
    private String comment;
    private Integer createby;
    private Integer userId;
    private Integer commentId;
    private Integer isPraise;
    private Integer praiseCount;
    private Integer commentCount;
    private String secondCreatetime;
    private String secondComment;
    private Integer senondUserId;
    private Integer secondReceiveId;
    private Integer secondType;
    private Integer secondId;
    private Integer secondCommentId;
    private String secondUserNickName;
    private String secondReceiveNickName;

    /**
     * Reads in the exact order writeToParcel writes. Each Integer is preceded by one byte: 0 means
     * the value was null and no int follows, any other value means an int comes next. Example: if
     * videoId was 42, the stream holds byte 1 then int 42 and videoId becomes 42; if it was null,
     * only byte 0 is there and the next read is createtime.
     */
    protected MsgComment(Parcel in) {
        userIcoUrl = in.readString();
        secondUserIcoUrl = in.readString();
        userNickName = in.readString();
        videoCoverUrl = in.readString();
        // Skipping this flag read, or reading the int whatever the flag says, would consume
        // createtime's data as a number and shift every later field.
        if (in.readByte() == 0) {
            videoId = null;
        } else {
            videoId = in.readInt();
        }
        createtime = in.readString();
        comment = in.readString();
        if (in.readByte() == 0) {
            createby = null;
        } else {
            createby = in.readInt();
        }
        if (in.readByte() == 0) {
            userId = null;
        } else {
            userId = in.readInt();
        }
        if (in.readByte() == 0) {
            commentId = null;
        } else {
            commentId = in.readInt();
        }
        if (in.readByte() == 0) {
            isPraise = null;
        } else {
            isPraise = in.readInt();
        }
        if (in.readByte() == 0) {
            praiseCount = null;
        } else {
            praiseCount = in.readInt();
        }
        if (in.readByte() == 0) {
            commentCount = null;
        } else {
            commentCount = in.readInt();
        }
        // The second group starts here, with its two Strings ahead of its five flagged Integers.
        secondCreatetime = in.readString();
        secondComment = in.readString();
        if (in.readByte() == 0) {
            senondUserId = null;
        } else {
            senondUserId = in.readInt();
        }
        if (in.readByte() == 0) {
            secondReceiveId = null;
        } else {
            secondReceiveId = in.readInt();
        }
        if (in.readByte() == 0) {
            secondType = null;
        } else {
            secondType = in.readInt();
        }
        if (in.readByte() == 0) {
            secondId = null;
        } else {
            secondId = in.readInt();
        }
        if (in.readByte() == 0) {
            secondCommentId = null;
        } else {
            secondCommentId = in.readInt();
        }
        // The last two Strings close the record; nothing is read after them.
        secondUserNickName = in.readString();
        secondReceiveNickName = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild MsgComment from a Parcel, calling
     * createFromParcel for single objects and newArray for arrays.
     */
    public static final Creator<MsgComment> CREATOR = new Creator<MsgComment>() {
        @Override
        public MsgComment createFromParcel(Parcel in) {
            return new MsgComment(in);
        }

        @Override
        public MsgComment[] newArray(int size) {
            // Returns a null-filled array of the requested length.
            return new MsgComment[size];
        }
    };

    public String getUserIcoUrl() {
        return userIcoUrl;
    }

    public void setUserIcoUrl(String userIcoUrl) {
        this.userIcoUrl = userIcoUrl;
    }

    public String getSecondUserIcoUrl() {
        return secondUserIcoUrl;
    }

    public void setSecondUserIcoUrl(String secondUserIcoUrl) {
        this.secondUserIcoUrl = secondUserIcoUrl;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    /**
     * Returns null both before any setter call and after unparceling a record whose videoId was
     * null.
     */
    public Integer getVideoId() {
        return videoId;
    }

    public void setVideoId(Integer videoId) {
        this.videoId = videoId;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getCreateby() {
        return createby;
    }

    public void setCreateby(Integer createby) {
        this.createby = createby;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }

    /**
     * isPraise is an Integer rather than a boolean, and this class puts no limit on its values.
     */
    public Integer getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(Integer isPraise) {
        this.isPraise = isPraise;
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

    public String getSecondCreatetime() {
        return secondCreatetime;
    }

    public void setSecondCreatetime(String secondCreatetime) {
        this.secondCreatetime = secondCreatetime;
    }

    public String getSecondComment() {
        return secondComment;
    }

    public void setSecondComment(String secondComment) {
        this.secondComment = secondComment;
    }

    public Integer getSenondUserId() {
        return senondUserId;
    }

    public void setSenondUserId(Integer senondUserId) {
        this.senondUserId = senondUserId;
    }

    public Integer getSecondReceiveId() {
        return secondReceiveId;
    }

    public void setSecondReceiveId(Integer secondReceiveId) {
        this.secondReceiveId = secondReceiveId;
    }

    public Integer getSecondType() {
        return secondType;
    }

    public void setSecondType(Integer secondType) {
        this.secondType = secondType;
    }

    public Integer getSecondId() {
        return secondId;
    }

    public void setSecondId(Integer secondId) {
        this.secondId = secondId;
    }

    public Integer getSecondCommentId() {
        return secondCommentId;
    }

    public void setSecondCommentId(Integer secondCommentId) {
        this.secondCommentId = secondCommentId;
    }

    public String getSecondUserNickName() {
        return secondUserNickName;
    }

    public void setSecondUserNickName(String secondUserNickName) {
        this.secondUserNickName = secondUserNickName;
    }

    public String getSecondReceiveNickName() {
        return secondReceiveNickName;
    }

    public void setSecondReceiveNickName(String secondReceiveNickName) {
        this.secondReceiveNickName = secondReceiveNickName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userIcoUrl);
        dest.writeString(secondUserIcoUrl);
        dest.writeString(userNickName);
        dest.writeString(videoCoverUrl);
        // The null check must come first, because passing a null Integer to writeInt would unbox
        // it and throw NullPointerException.
        if (videoId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(videoId);
        }
        dest.writeString(createtime);
        dest.writeString(comment);
        if (createby == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(createby);
        }
        if (userId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(userId);
        }
        if (commentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(commentId);
        }
        if (isPraise == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isPraise);
        }
        if (praiseCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(praiseCount);
        }
        if (commentCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(commentCount);
        }
        // The second group follows the order the constructor reads it: two Strings, five flagged
        // Integers, then the final two Strings.
        dest.writeString(secondCreatetime);
        dest.writeString(secondComment);
        if (senondUserId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(senondUserId);
        }
        if (secondReceiveId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(secondReceiveId);
        }
        if (secondType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(secondType);
        }
        if (secondId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(secondId);
        }
        if (secondCommentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(secondCommentId);
        }
        dest.writeString(secondUserNickName);
        dest.writeString(secondReceiveNickName);
    }

    @Override
    public int describeContents() {
        return 0;
    }



}
