/*
 * Carries the freestyle settings in an Intent under EXTRA_PARAMS. The parent's hooks are written
 * first, then the photos, directory and sharePaths; the Parcel constructor calls super(in) first
 * and reads the rest in that same order, so a new field must go at the same position in both.
 * setPhotos copies into the params' own list, so later changes to the caller's list don't reach
 * the params. getPhotos returns that list itself, not a copy.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Launch params of the freestyle editor: the photos to arrange, the folder to save in (null: the
 * one set in Settings), the paths the share screen shows (null: what the save writes) and the
 * host hooks.
 */
public class FreestyleParams extends EditorLaunchParams<FreestyleParams> implements Parcelable {

    public static final String EXTRA_PARAMS = "key_freestyle_params";

    private final ArrayList<Photo> photos = new ArrayList<>();
    private String directory;
    private ArrayList<String> sharePaths;

    public FreestyleParams() {
    }

    protected FreestyleParams(Parcel in) {
        super(in);
        // readList appends to the still-empty final list, rebuilding each element with Photo's
        // class loader.
        in.readList(photos, Photo.class.getClassLoader());
        directory = in.readString();
        // writeStringList(null) reads back as null here, so the "null: what the save writes" case
        // survives the trip.
        sharePaths = in.createStringArrayList();
    }

    public FreestyleParams setPhotos(List<Photo> photos) {
        // Clearing first replaces the content; passing the list from getPhotos would empty it
        // before copying and leave no photos.
        this.photos.clear();
        this.photos.addAll(photos);
        return this;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public String getDirectory() {
        return directory;
    }

    public ArrayList<String> getSharePaths() {
        return sharePaths;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The hooks must come first because the Parcel constructor reads them through super(in)
        // before the fields.
        writeLaunchHooks(dest, flags);
        dest.writeList(photos);
        dest.writeString(directory);
        dest.writeStringList(sharePaths);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FreestyleParams> CREATOR = new Creator<FreestyleParams>() {
        @Override
        public FreestyleParams createFromParcel(Parcel in) {
            return new FreestyleParams(in);
        }

        @Override
        public FreestyleParams[] newArray(int size) {
            return new FreestyleParams[size];
        }
    };
}
