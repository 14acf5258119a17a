/*
 * Pairs an int field resourseId with a title and parcels both, the int first and then the String,
 * so that instances can pass between Android components.
 */
package com.solrera.biaoqu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PicBean implements Parcelable {

    private int resourseId;
    private String title;

    /**
     * Takes title before resourseId, the reverse of the field and parcel order; the argument order
     * here has no bearing on the wire order.
     */
    public PicBean(String title, int resourseId) {
        this.resourseId = resourseId;
        this.title = title;
    }

    protected PicBean(Parcel in) {
        resourseId = in.readInt();
        title = in.readString();
    }

    public static final Creator<PicBean> CREATOR = new Creator<PicBean>() {
        @Override
        public PicBean createFromParcel(Parcel in) {
            return new PicBean(in);
        }

        @Override
        public PicBean[] newArray(int size) {
            return new PicBean[size];
        }
    };

    public int getResourseId() {
        return resourseId;
    }

    public void setResourseId(int resourseId) {
        this.resourseId = resourseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resourseId);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
