package com.prisario.photoeditor.view.collage.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of a collage layout (JSON names). type 1 places a rectangle at areaLocation
 * ("left,top,right,bottom" fractions); the others split the area at position: 0 at the guide
 * fractions of horizontalLines (or, without them, verticalLines), 2 at both, 3 into equalCount
 * equal parts (direction 0 rows, 1 columns), 4 a spiral round a centre of
 * centerWidthRatio x centerHeightRatio. shapes lists one ShapePathFactory type per new area
 * ("null" leaves that area out).
 */
public class AreaInfo implements Parcelable {
    private int type;
    private int position;
    private String areaLocation;
    private String horizontalLines;
    private String verticalLines;
    private String shapes;
    private int direction;
    private int equalCount;
    private boolean spiralReverse;
    private float centerWidthRatio;
    private float centerHeightRatio;

    public AreaInfo() {
    }

    /**
     * An equal split (type 3) of the area at position into equalCount parts, every new area a
     * rectangle.
     */
    AreaInfo(int position, int direction, int equalCount) {
        this.type = 3;
        this.position = position;
        this.direction = direction;
        this.equalCount = equalCount;
        StringBuilder builder = new StringBuilder("0");
        for (int i = 1; i < equalCount; i++) {
            builder.append(",0");
        }
        this.shapes = builder.toString();
    }

    protected AreaInfo(Parcel in) {
        type = in.readInt();
        position = in.readInt();
        areaLocation = in.readString();
        horizontalLines = in.readString();
        verticalLines = in.readString();
        shapes = in.readString();
        direction = in.readInt();
        equalCount = in.readInt();
        spiralReverse = in.readInt() != 0;
        centerWidthRatio = in.readFloat();
        centerHeightRatio = in.readFloat();
    }

    public static final Creator<AreaInfo> CREATOR = new Creator<AreaInfo>() {
        @Override
        public AreaInfo createFromParcel(Parcel in) {
            return new AreaInfo(in);
        }

        @Override
        public AreaInfo[] newArray(int size) {
            return new AreaInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(position);
        dest.writeString(areaLocation);
        dest.writeString(horizontalLines);
        dest.writeString(verticalLines);
        dest.writeString(shapes);
        dest.writeInt(direction);
        dest.writeInt(equalCount);
        dest.writeInt(spiralReverse ? 1 : 0);
        dest.writeFloat(centerWidthRatio);
        dest.writeFloat(centerHeightRatio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public String getAreaLocation() {
        return areaLocation;
    }

    public String getHorizontalLines() {
        return horizontalLines;
    }

    public String getVerticalLines() {
        return verticalLines;
    }

    public String getShapes() {
        return shapes;
    }

    public int getDirection() {
        return direction;
    }

    public int getEqualCount() {
        return equalCount;
    }

    public boolean isSpiralReverse() {
        return spiralReverse;
    }

    public float getCenterWidthRatio() {
        return centerWidthRatio;
    }

    public float getCenterHeightRatio() {
        return centerHeightRatio;
    }
}
