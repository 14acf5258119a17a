/*
 * Carries a position number and a list of Pic objects through a Parcel. The position is written
 * first, then the list through writeTypedList, which parcels each element with that element's own
 * writeToParcel. The Parcel constructor reads both back in the same order and rebuilds the
 * elements with Pic.CREATOR.
 */
package com.solrera.biaoqu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PreviewBean implements Parcelable {

    /**
     * position is stored as given, and this class never checks it against the list size.
     */
    private int position;
    private List<Pic> list;

    public PreviewBean(int position, List<Pic> list) {
        this.position = position;
        this.list = list;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<Pic> getList() {
        return list;
    }

    public void setList(List<Pic> list) {
        this.list = list;
    }

    protected PreviewBean(Parcel in) {
        position = in.readInt();
        // A null list, written by writeTypedList as length -1, comes back null here rather than
        // empty; otherwise the result is a new ArrayList.
        list = in.createTypedArrayList(Pic.CREATOR);
    }

    public static final Creator<PreviewBean> CREATOR = new Creator<PreviewBean>() {
        @Override
        public PreviewBean createFromParcel(Parcel in) {
            return new PreviewBean(in);
        }

        @Override
        public PreviewBean[] newArray(int size) {
            return new PreviewBean[size];
        }
    };



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }



}
