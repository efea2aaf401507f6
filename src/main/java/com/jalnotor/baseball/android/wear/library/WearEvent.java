/*
 * Pairs a path string with a data string so the pair can travel through an Android Parcel, writing
 * and reading both fields in the same order.
 */
package com.jalnotor.baseball.android.wear.library;

import android.os.Parcel;
import android.os.Parcelable;

public class WearEvent implements Parcelable {

    public String path;
    public String data;

    public WearEvent(String m_path, String m_data) {
        this.path = m_path;
        this.data = m_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, path first and then
        // data, or the two values swap.
        dest.writeString(this.path);
        dest.writeString(this.data);
    }

    public WearEvent(Parcel in) {
        path = in.readString();
        data = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<WearEvent> CREATOR = new Parcelable.Creator<WearEvent>() {
        public WearEvent createFromParcel(Parcel in) {
            return new WearEvent(in);
        }

        public WearEvent[] newArray(int size) {
            return new WearEvent[size];
        }
    };
}
