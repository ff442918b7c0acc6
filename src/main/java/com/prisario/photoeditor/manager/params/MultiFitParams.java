package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Launch params of the multi-fit editor: the photos to arrange, the folder to save in (null: the
 * one set in Settings), the paths the share screen shows (null: what the save writes) and the
 * host hooks.
 */
public class MultiFitParams extends EditorLaunchParams<MultiFitParams> implements Parcelable {

    public static final String EXTRA_KEY = "key_multi_fit_params";

    private final ArrayList<Photo> photos = new ArrayList<>();
    private String directory;
    private ArrayList<String> sharePaths;

    public MultiFitParams() {
    }

    protected MultiFitParams(Parcel in) {
        super(in);
        in.readList(photos, Photo.class.getClassLoader());
        directory = in.readString();
        sharePaths = in.createStringArrayList();
    }

    public MultiFitParams setPhotos(List<Photo> photos) {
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

    public static final Creator<MultiFitParams> CREATOR = new Creator<MultiFitParams>() {
        @Override
        public MultiFitParams createFromParcel(Parcel in) {
            return new MultiFitParams(in);
        }

        @Override
        public MultiFitParams[] newArray(int size) {
            return new MultiFitParams[size];
        }
    };
}
