/*
 * Holds one wallpaper and is passed as a Parcelable between screens, for example in the list that
 * SlideImageActivity pages through. SlideImageActivity uses urlFile both as the image it loads and
 * as the key that finds the wallpaper in the favorites table.
 */
package com.sytarex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wallpaper as the gallery endpoint gives it: a thumbnail, the full file, its category and
 * file name.
 */
public class ImageModel implements Parcelable {
    private String urlThumb;
    private String urlFile;
    private String categoryName;
    private String fileName;

    public ImageModel() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: urlThumb, urlFile,
     * categoryName, fileName. A change to one side must be made to the other, or the values shift
     * into the wrong fields.
     */
    protected ImageModel(Parcel in) {
        urlThumb = in.readString();
        urlFile = in.readString();
        categoryName = in.readString();
        fileName = in.readString();
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    public String getUrlThumb() {
        return urlThumb;
    }

    public void setUrlThumb(String urlThumb) {
        this.urlThumb = urlThumb;
    }

    public String getUrlFile() {
        return urlFile;
    }

    public void setUrlFile(String urlFile) {
        this.urlFile = urlFile;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(urlThumb);
        parcel.writeString(urlFile);
        parcel.writeString(categoryName);
        parcel.writeString(fileName);
    }
}
