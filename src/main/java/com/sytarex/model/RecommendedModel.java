package com.sytarex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of RecommendedResponse's "otherapp" list. Nothing reads a field of it, so it holds
 * none.
 */
public class RecommendedModel implements Parcelable {

    public RecommendedModel() {
    }

    public static final Creator<RecommendedModel> CREATOR = new Creator<RecommendedModel>() {
        @Override
        public RecommendedModel createFromParcel(Parcel in) {
            // Nothing was written, so nothing is read. One fresh object per entry still keeps the
            // list's size: two entries parcel into two.
            return new RecommendedModel();
        }

        @Override
        public RecommendedModel[] newArray(int size) {
            return new RecommendedModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This must stay empty while createFromParcel reads nothing. A new field has to be written
     * here and read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }
}
