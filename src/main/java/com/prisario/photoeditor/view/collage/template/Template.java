package com.prisario.photoeditor.view.collage.template;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One collage layout of the list TemplateHelper reads from the assets (field names are the JSON
 * names): its thumbnail, the optional shape overlay drawn over it (both asset paths), and the
 * number of photos it holds.
 */
public class Template implements Parcelable {
    private String thumbPath;
    private String shapePath;
    private int amount;

    public Template() {
    }

    protected Template(Parcel in) {
        thumbPath = in.readString();
        shapePath = in.readString();
        amount = in.readInt();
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
}
