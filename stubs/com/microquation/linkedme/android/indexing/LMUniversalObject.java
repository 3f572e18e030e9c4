package com.microquation.linkedme.android.indexing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for LinkedME's LMUniversalObject: the parcelable content object a deep link carries
 * in the "lmUniversalObject" extra.
 */
public class LMUniversalObject implements Parcelable {

    public LMUniversalObject() {
    }

    protected LMUniversalObject(Parcel in) {
    }

    /**
     * Parcels nothing, so it always arrives empty, unlike LinkedME's, which carries its content.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LMUniversalObject> CREATOR = new Creator<LMUniversalObject>() {
        @Override
        public LMUniversalObject createFromParcel(Parcel in) {
            return new LMUniversalObject(in);
        }

        @Override
        public LMUniversalObject[] newArray(int size) {
            return new LMUniversalObject[size];
        }
    };
}
