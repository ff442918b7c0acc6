package com.lfj.crop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The settings a crop screen returns with a cropped photo ("key_crop_config"), handed back to it
 * when the same photo is cropped again. No crop screen is in the build yet, so it carries
 * nothing more.
 */
public class CropConfig implements Parcelable {

    public CropConfig() {
    }

    protected CropConfig(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropConfig> CREATOR = new Creator<CropConfig>() {
        @Override
        public CropConfig createFromParcel(Parcel in) {
            return new CropConfig(in);
        }

        @Override
        public CropConfig[] newArray(int size) {
            return new CropConfig[size];
        }
    };
}
