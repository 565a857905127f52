/*
 * Holds the recommended-app list that Gson reads from the "otherapp" JSON key, and can write that
 * list to a Parcel and rebuild it from one. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order.
 */
package com.sytarex.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.sytarex.model.RecommendedModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendedResponse implements Parcelable {
    @SerializedName("otherapp")
    @Expose
    private List<RecommendedModel> listRecommended;

    /**
     * Leaves the list null until a setter or deserialization fills it.
     */
    public RecommendedResponse() {
    }

    public void setListRecommended(List<RecommendedModel> listRecommended) {
        this.listRecommended = listRecommended;
    }

    public List<RecommendedModel> getListRecommended() {
        return listRecommended;
    }

    protected RecommendedResponse(Parcel in) {
        // Reads the list that writeToParcel wrote and rebuilds each element through
        // RecommendedModel.CREATOR; a null list written there comes back as null.
        listRecommended = in.createTypedArrayList(RecommendedModel.CREATOR);
    }

    public static final Creator<RecommendedResponse> CREATOR = new Creator<RecommendedResponse>() {
        @Override
        public RecommendedResponse createFromParcel(Parcel in) {
            return new RecommendedResponse(in);
        }

        @Override
        public RecommendedResponse[] newArray(int size) {
            return new RecommendedResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Writes no file descriptors, so it reports no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(listRecommended);
    }
}
