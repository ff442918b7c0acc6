package com.prisario.photoeditor.view.collage.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shape laid over a collage layout (JSON names): attached to the edge of one area (the first
 * attachArea* that is not -1, an index into the sorted areas), at ratio along that edge, size a
 * fraction of the shorter side, of ShapePathFactory type shape, filled with color ("#RRGGBB").
 */
public class ShapeInfo implements Parcelable {
    private int attachAreaLeft = -1;
    private int attachAreaTop = -1;
    private int attachAreaRight = -1;
    private int attachAreaBottom = -1;
    private float ratio;
    private float size;
    private int shape;
    private String color;

    public ShapeInfo() {
    }

    protected ShapeInfo(Parcel in) {
        attachAreaLeft = in.readInt();
        attachAreaTop = in.readInt();
        attachAreaRight = in.readInt();
        attachAreaBottom = in.readInt();
        ratio = in.readFloat();
        size = in.readFloat();
        shape = in.readInt();
        color = in.readString();
    }

    public static final Creator<ShapeInfo> CREATOR = new Creator<ShapeInfo>() {
        @Override
        public ShapeInfo createFromParcel(Parcel in) {
            return new ShapeInfo(in);
        }

        @Override
        public ShapeInfo[] newArray(int size) {
            return new ShapeInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(attachAreaLeft);
        dest.writeInt(attachAreaTop);
        dest.writeInt(attachAreaRight);
        dest.writeInt(attachAreaBottom);
        dest.writeFloat(ratio);
        dest.writeFloat(size);
        dest.writeInt(shape);
        dest.writeString(color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAttachAreaLeft() {
        return attachAreaLeft;
    }

    public int getAttachAreaTop() {
        return attachAreaTop;
    }

    public int getAttachAreaRight() {
        return attachAreaRight;
    }

    public int getAttachAreaBottom() {
        return attachAreaBottom;
    }

    public float getRatio() {
        return ratio;
    }

    public float getSize() {
        return size;
    }

    public int getShape() {
        return shape;
    }

    public String getColor() {
        return color;
    }
}
