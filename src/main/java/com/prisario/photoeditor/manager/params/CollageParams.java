package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.ArrayList;
import java.util.List;

/**
 * Launch params of the collage editor: the photos and, when the collage was started from a shop
 * resource, that text style, layout template, frame or background group; the folder to save in
 * (null: the one set in Settings) and the path the share screen shows (null: what the save
 * writes). Each role has one field: the picker callback sets it under one name, the screen reads
 * it under another.
 */
public class CollageParams extends EditorLaunchParams<CollageParams> implements Parcelable {

    public static final String EXTRA_PARAMS = "key_collage_params";

    private final ArrayList<Photo> photos = new ArrayList<>();
    private FontEntity collageStyle;
    private Template collageTemplate;
    private FrameBean.Frame collageFrame;
    private int backgroundType;
    private String background;
    private String directory;
    private String sharePath;

    public CollageParams() {
    }

    protected CollageParams(Parcel in) {
        super(in);
        in.readList(photos, Photo.class.getClassLoader());
        collageStyle = in.readParcelable(FontEntity.class.getClassLoader());
        collageTemplate = in.readParcelable(Template.class.getClassLoader());
        collageFrame = in.readParcelable(FrameBean.Frame.class.getClassLoader());
        backgroundType = in.readInt();
        background = in.readString();
        directory = in.readString();
        sharePath = in.readString();
    }

    public CollageParams setPhotos(List<Photo> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        return this;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * Font the collage text starts with.
     */
    public CollageParams setCollageStyle(FontEntity collageStyle) {
        this.collageStyle = collageStyle;
        return this;
    }

    public FontEntity getFontEntity() {
        return collageStyle;
    }

    public CollageParams setCollageTemplate(Template collageTemplate) {
        this.collageTemplate = collageTemplate;
        return this;
    }

    public Template getTemplate() {
        return collageTemplate;
    }

    public CollageParams setCollageFrame(FrameBean.Frame collageFrame) {
        this.collageFrame = collageFrame;
        return this;
    }

    public FrameBean.Frame getFrame() {
        return collageFrame;
    }

    /**
     * What the background group below is: 0 a background group, 1 a sticker group.
     */
    public CollageParams setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
        return this;
    }

    public int getResourceType() {
        return backgroundType;
    }

    /**
     * Name of the background resource group to apply.
     */
    public CollageParams setBackground(String background) {
        this.background = background;
        return this;
    }

    public String getUseGroupName() {
        return background;
    }

    public String getDirectory() {
        return directory;
    }

    public String getSharePath() {
        return sharePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeLaunchHooks(dest, flags);
        dest.writeList(photos);
        dest.writeParcelable(collageStyle, flags);
        dest.writeParcelable(collageTemplate, flags);
        dest.writeParcelable(collageFrame, flags);
        dest.writeInt(backgroundType);
        dest.writeString(background);
        dest.writeString(directory);
        dest.writeString(sharePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CollageParams> CREATOR = new Creator<CollageParams>() {
        @Override
        public CollageParams createFromParcel(Parcel in) {
            return new CollageParams(in);
        }

        @Override
        public CollageParams[] newArray(int size) {
            return new CollageParams[size];
        }
    };
}
