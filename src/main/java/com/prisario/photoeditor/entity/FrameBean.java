package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The frame config, as FrameBeanAdapter reads it: the frame types (the tabs of the frame shop
 * and the home rows), every frame, and the translations of the type names and promotion texts.
 * Field names are the JSON names.
 */
public class FrameBean {

    private List<Type> types;
    private List<Frame> frames;
    /**
     * Language code ("en", "zh_CN", ...) to an object mapping a key to its translation; read
     * through LocaleUtils.getLocalizedString.
     */
    private JsonObject languages;

    public List<Type> getTypes() {
        return types;
    }


    public void setTypes(List<Type> types) {

        this.types = types;

    }

    public List<Frame> getFrames() {
        return frames;
    }


    public void setFrames(List<Frame> frames) {

        this.frames = frames;

    }

    public JsonObject getLanguages() {
        return languages;
    }


    public void setLanguages(JsonObject languages) {

        this.languages = languages;

    }

    /**
     * One frame category. The higher the priority, the earlier the home screen shows it; 2 or
     * more puts it in the festival row with its promotion text and emoji.
     */
    public static class Type {
        private String type;
        private int priority;
        private String promotion;
        private String emoji;

        public String getType() {
            return type;
        }


        public void setType(String type) {

            this.type = type;

        }

        public int getPriority() {
            return priority;
        }


        public void setPriority(int priority) {

            this.priority = priority;

        }

        public String getPromotion() {
            return promotion;
        }


        public void setPromotion(String promotion) {

            this.promotion = promotion;

        }

        public String getEmoji() {
            return emoji;
        }


        public void setEmoji(String emoji) {

            this.emoji = emoji;

        }
    }

    /**
     * One frame. frame and preview are paths relative to the resource server; downloadPath,
     * savePath and unzipPath are not in the JSON of remote frames, FrameConfigLoader fills them
     * in. Frames of the built-in type are shipped with the app and are never downloaded.
     */
    public static class Frame implements Parcelable {
        private String type;
        private String preview;
        private String frame;
        private String downloadPath;
        private String savePath;
        private String unzipPath;

        public Frame() {
        }

        protected Frame(Parcel in) {
            type = in.readString();
            preview = in.readString();
            frame = in.readString();
            downloadPath = in.readString();
            savePath = in.readString();
            unzipPath = in.readString();
        }

        public static final Creator<Frame> CREATOR = new Creator<Frame>() {
            @Override
            public Frame createFromParcel(Parcel in) {
                return new Frame(in);
            }

            @Override
            public Frame[] newArray(int size) {
                return new Frame[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(preview);
            dest.writeString(frame);
            dest.writeString(downloadPath);
            dest.writeString(savePath);
            dest.writeString(unzipPath);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getType() {
            return type;
        }


        public void setType(String type) {

            this.type = type;

        }

        public String getPreview() {
            return preview;
        }


        public void setPreview(String preview) {

            this.preview = preview;

        }

        public String getFrame() {
            return frame;
        }


        public void setFrame(String frame) {

            this.frame = frame;

        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public String getSavePath() {
            return savePath;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public String getUnzipPath() {
            return unzipPath;
        }

        public void setUnzipPath(String unzipPath) {
            this.unzipPath = unzipPath;
        }
    }
}
