/*
 * Abstract view-binding callback made Parcelable so it can be stored in a Bundle; it writes
 * nothing to the parcel.
 */
package com.solrera.biaoqu.dialog;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelableDialogListener implements Parcelable{

    public ParcelableDialogListener() {
    }

    protected ParcelableDialogListener(Parcel in) {
    }

    protected abstract void bindView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No state is written, which matches the Parcel constructor that reads none.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }


    public static final Creator<ParcelableDialogListener> CREATOR = new Creator<ParcelableDialogListener>() {
        @Override
        public ParcelableDialogListener createFromParcel(Parcel in) {
            // Unparceling cannot rebuild subclass logic, so the recreated listener's bindView is
            // empty and binds no views.
            return new ParcelableDialogListener(in) {
                @Override
                protected void bindView(ViewHolder holder, BaseNiceDialog dialog) {

                }
            };
        }

        @Override
        public ParcelableDialogListener[] newArray(int size) {
            return new ParcelableDialogListener[size];
        }
    };
}
