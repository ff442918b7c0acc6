package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Launch params of the stitch editor: the photos to arrange, the folder to save in (null: the
 * one set in Settings), the paths the share screen shows (null: what the save writes) and the
 * host hooks.
 */
public class StitchParams extends EditorLaunchParams<StitchParams> implements Parcelable {

    public static final String EXTRA_KEY = "key_stitch_params";

    private final ArrayList<Photo> photos = new ArrayList<>();
    private String directory;
    private ArrayList<String> sharePaths;

    public StitchParams() {
    }

    protected StitchParams(Parcel in) {
        super(in);
        in.readList(photos, Photo.class.getClassLoader());
        directory = in.readString();
        sharePaths = in.createStringArrayList();
    }

    public StitchParams setPhotos(List<Photo> photos) {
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
        writeLaunchHooks(dest, flags);
        dest.writeList(photos);
        dest.writeString(directory);
        dest.writeStringList(sharePaths);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StitchParams> CREATOR = new Creator<StitchParams>() {
        @Override
        public StitchParams createFromParcel(Parcel in) {
            return new StitchParams(in);
        }

        @Override
        public StitchParams[] newArray(int size) {
            return new StitchParams[size];
        }
    };
}
