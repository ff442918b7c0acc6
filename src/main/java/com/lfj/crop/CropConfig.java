package com.lfj.crop;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the crop screen (CropImageActivity) cut a photo, returned under "key_crop_config" with the
 * cropped photo and handed back to it when the same photo is cropped again, so that it opens
 * where it left off: the window in the source photo's pixels, the fixed ratio (0:0 when free) and
 * the turn (the photo flipped across first when flipped, then turned clockwise by rotation
 * degrees); the window is the turned photo's, mapped back onto the source.
 */
public class CropConfig implements Parcelable {
    private final RectF cropRect;
    private final int aspectX;
    private final int aspectY;
    private final int rotation;
    private final boolean flipped;

    public CropConfig(RectF cropRect, int aspectX, int aspectY, int rotation, boolean flipped) {
        this.cropRect = cropRect;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.rotation = rotation;
        this.flipped = flipped;
    }

    protected CropConfig(Parcel in) {
        cropRect = in.readParcelable(RectF.class.getClassLoader());
        aspectX = in.readInt();
        aspectY = in.readInt();
        rotation = in.readInt();
        flipped = in.readInt() != 0;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getRotation() {
        return rotation;
    }

    public boolean isFlipped() {
        return flipped;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(cropRect, flags);
        dest.writeInt(aspectX);
        dest.writeInt(aspectY);
        dest.writeInt(rotation);
        dest.writeInt(flipped ? 1 : 0);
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
