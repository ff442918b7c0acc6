package com.prisario.photoeditor.view.collage.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One collage layout of the list TemplateHelper reads from the assets (field names are the JSON
 * names): its thumbnail, the optional shape overlay drawn over it (both asset paths), the
 * number of photos it holds, the steps that cut the frame into its areas (areaInfos, applied in
 * order by CollageLayout) and the shapes laid over them (shapeInfos, may be absent).
 */
public class Template implements Parcelable {
    private String thumbPath;
    private String shapePath;
    private int amount;
    private List<AreaInfo> areaInfos = new ArrayList<>();
    private List<ShapeInfo> shapeInfos;

    public Template() {
    }

    /**
     * A layout made in code (no thumbnail) for amount photos.
     */
    Template(int amount, List<AreaInfo> areaInfos) {
        this.amount = amount;
        this.areaInfos = areaInfos;
    }

    protected Template(Parcel in) {
        thumbPath = in.readString();
        shapePath = in.readString();
        amount = in.readInt();
        areaInfos = in.createTypedArrayList(AreaInfo.CREATOR);
        shapeInfos = in.createTypedArrayList(ShapeInfo.CREATOR);
    }

    public static final Creator<Template> CREATOR = new Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel in) {
            return new Template(in);
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbPath);
        dest.writeString(shapePath);
        dest.writeInt(amount);
        dest.writeTypedList(areaInfos);
        dest.writeTypedList(shapeInfos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    /**
     * Null when the layout has no shape overlay.
     */
    public String getShapePath() {
        return shapePath;
    }

    public int getAmount() {
        return amount;
    }

    public List<AreaInfo> getAreaInfos() {
        return areaInfos;
    }

    /**
     * Null when the layout has no shapes.
     */
    public List<ShapeInfo> getShapeInfos() {
        return shapeInfos;
    }
}
