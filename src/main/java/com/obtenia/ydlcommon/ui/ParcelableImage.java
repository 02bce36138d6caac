/*
 * Wraps one image path and parcels it as a single string, so it can be passed between Android
 * components. getPath and getImage_url return that same value.
 */
package com.obtenia.ydlcommon.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableImage implements Parcelable {

    private String path;

    public ParcelableImage() {
    }

    public String getPath() {
        return path;
    }

    /** The same path, under the name Kotlin callers read (image_url). */
    public String getImage_url() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        // Nothing here needs special marshalling, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
    }

    public ParcelableImage(String path) {
        this.path = path;
    }

    /**
     * Reads the one string that writeToParcel writes; the order must match that method.
     */
    public ParcelableImage(Parcel in) {
        this.path = in.readString();
    }

    public static final Creator<ParcelableImage> CREATOR = new Creator<ParcelableImage>() {
        @Override
        public ParcelableImage createFromParcel(Parcel source) {
            // Builds the instance with the no-argument constructor and setPath, reading the same
            // single string as the Parcel constructor.
            ParcelableImage result = new ParcelableImage ();
            result.setPath(source.readString());
            return result;
        }

        @Override
        public ParcelableImage [] newArray(int size) {
            return new ParcelableImage[size];
        }
    };
}
