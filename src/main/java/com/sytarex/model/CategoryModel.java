/*
 * Holds a wallpaper category and can travel between screens as a Parcelable. Only setName and the
 * parcel constructor assign fields in this code; urlThumb and urlContent otherwise come from JSON
 * parsing, as in CategoryDetailActivityTest, and stay null when the JSON omits them.
 */
package com.sytarex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wallpaper category as the category endpoint gives it; urlContent lists its wallpapers.
 */
public class CategoryModel implements Parcelable {
    private String name;
    private String urlThumb;
    private String urlContent;

    public CategoryModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: name, urlThumb, urlContent.
     * Reordering either side alone swaps the values.
     */
    protected CategoryModel(Parcel in) {
        name = in.readString();
        urlThumb = in.readString();
        urlContent = in.readString();
    }

    public static final Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrlThumb() {
        return urlThumb;
    }

    public String getUrlContent() {
        return urlContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must stay in step with the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(urlThumb);
        parcel.writeString(urlContent);
    }
}
