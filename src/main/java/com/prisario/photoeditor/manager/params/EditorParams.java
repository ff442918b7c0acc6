package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Launch params of the single-photo editor: the photo, an optional resource to open it with
 * (editor entry, or a background group and its type) and the host hooks.
 */
public class EditorParams extends EditorLaunchParams<EditorParams> implements Parcelable {

    public static final String EXTRA_KEY = "key_editor_params";

    private String imagePath;
    private String editorEntry;
    private int backgroundType;
    private String background;
    private String directory;
    private ArrayList<String> sharePaths;

    public EditorParams() {
    }

    protected EditorParams(Parcel in) {
        super(in);
        imagePath = in.readString();
        editorEntry = in.readString();
        backgroundType = in.readInt();
        background = in.readString();
        directory = in.readString();
        sharePaths = in.createStringArrayList();
    }

    public EditorParams setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    /**
     * Path of the resource the editor opens with; when set it wins over any background.
     */
    public EditorParams setEditorEntry(String editorEntry) {
        this.editorEntry = editorEntry;
        return this;
    }

    public EditorParams setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
        return this;
    }

    /**
     * Name of the background resource group to apply.
     */
    public EditorParams setBackground(String background) {
        this.background = background;
        return this;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getEditorEntry() {
        return editorEntry;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public String getBackground() {
        return background;
    }

    /**
     * The folder the photo is saved in; null saves in the app's storage path.
     */
    public String getDirectory() {
        return directory;
    }

    public ArrayList<String> getSharePaths() {
        return sharePaths;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeLaunchHooks(dest, flags);
        dest.writeString(imagePath);
        dest.writeString(editorEntry);
        dest.writeInt(backgroundType);
        dest.writeString(background);
        dest.writeString(directory);
        dest.writeStringList(sharePaths);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EditorParams> CREATOR = new Creator<EditorParams>() {
        @Override
        public EditorParams createFromParcel(Parcel in) {
            return new EditorParams(in);
        }

        @Override
        public EditorParams[] newArray(int size) {
            return new EditorParams[size];
        }
    };
}
