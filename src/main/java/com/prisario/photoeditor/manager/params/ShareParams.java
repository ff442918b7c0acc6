package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.manager.IGoHomeDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * What the share screen shows: the given paths, or when none are given the pictures the running
 * save task writes; and the host hook its Home button calls.
 */
public class ShareParams implements Parcelable {

    public static final String EXTRA_KEY = "key_share_params";

    private ArrayList<String> sharePaths;
    private IGoHomeDelegate goHomeDelegate;

    public ShareParams() {
    }

    protected ShareParams(Parcel in) {
        sharePaths = in.createStringArrayList();
        goHomeDelegate = in.readParcelable(getClass().getClassLoader());
    }

    public ShareParams setSharePaths(List<String> sharePaths) {
        this.sharePaths = sharePaths == null ? null : new ArrayList<>(sharePaths);
        return this;
    }

    /**
     * One path to show, the same field as setSharePaths (null: what the save writes).
     */
    public ShareParams setPath(String path) {
        this.sharePaths = path == null ? null : new ArrayList<>(java.util.Collections.singletonList(path));
        return this;
    }

    public ArrayList<String> getSharePaths() {
        return sharePaths;
    }

    public ShareParams setGoHomeDelegate(IGoHomeDelegate goHomeDelegate) {
        this.goHomeDelegate = goHomeDelegate;
        return this;
    }

    public IGoHomeDelegate getGoHomeDelegate() {
        return goHomeDelegate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(sharePaths);
        dest.writeParcelable(goHomeDelegate, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareParams> CREATOR = new Creator<ShareParams>() {
        @Override
        public ShareParams createFromParcel(Parcel in) {
            return new ShareParams(in);
        }

        @Override
        public ShareParams[] newArray(int size) {
            return new ShareParams[size];
        }
    };
}
