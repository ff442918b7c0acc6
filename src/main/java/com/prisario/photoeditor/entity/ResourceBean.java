package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * A resource config, as ResourceBeanAdapter reads it. The sticker, background and decoration
 * configs share this shape; each fills only its own group list (stickers, backgrounds or
 * decorates). Field names are the JSON names.
 */
public class ResourceBean {

    private List<Type> types;
    private List<GroupBean> stickers;
    private List<GroupBean> backgrounds;
    private List<GroupBean> decorates;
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

    public List<GroupBean> getStickers() {
        return stickers;
    }


    public void setStickers(List<GroupBean> stickers) {

        this.stickers = stickers;

    }

    public List<GroupBean> getBackgrounds() {
        return backgrounds;
    }


    public void setBackgrounds(List<GroupBean> backgrounds) {

        this.backgrounds = backgrounds;

    }

    public List<GroupBean> getDecorates() {
        return decorates;
    }


    public void setDecorates(List<GroupBean> decorates) {

        this.decorates = decorates;

    }

    public JsonObject getLanguages() {
        return languages;
    }


    public void setLanguages(JsonObject languages) {

        this.languages = languages;

    }

    /**
     * A resource category; the home screen picks its groups by priority, highest first.
     */
    public static class Type {
        private String type;
        private int priority;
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

        public String getEmoji() {
            return emoji;
        }


        public void setEmoji(String emoji) {

            this.emoji = emoji;

        }
    }

    /**
     * One downloadable pack. The URLs are relative to the resource server. preview_d_bg_url, when
     * present, is a taller preview that is preferred over preview_bg_url. uploadTime is in
     * milliseconds since the epoch, light is 1 for items drawn on a light backdrop, and
     * previewRatio is the width-to-height ratio of the item previews (0 keeps their own size).
     */
    public static class GroupBean implements Parcelable {
        private String group_name;
        private String type;
        private String preview_bg_url;
        private String preview_d_bg_url;
        private long uploadTime;
        private int light;
        private float previewRatio;
        private String totalSize;
        private List<DataListBean> dataList;
        private String group_bg_url;

        public GroupBean() {
        }

        protected GroupBean(Parcel in) {
            group_name = in.readString();
            type = in.readString();
            preview_bg_url = in.readString();
            preview_d_bg_url = in.readString();
            uploadTime = in.readLong();
            light = in.readInt();
            previewRatio = in.readFloat();
            totalSize = in.readString();
            dataList = in.createTypedArrayList(DataListBean.CREATOR);
            group_bg_url = in.readString();
        }

        public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
            @Override
            public GroupBean createFromParcel(Parcel in) {
                return new GroupBean(in);
            }

            @Override
            public GroupBean[] newArray(int size) {
                return new GroupBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(group_name);
            dest.writeString(type);
            dest.writeString(preview_bg_url);
            dest.writeString(preview_d_bg_url);
            dest.writeLong(uploadTime);
            dest.writeInt(light);
            dest.writeFloat(previewRatio);
            dest.writeString(totalSize);
            dest.writeTypedList(dataList);
            dest.writeString(group_bg_url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getGroup_name() {
            return group_name;
        }


        public void setGroup_name(String group_name) {

            this.group_name = group_name;

        }

        public String getType() {
            return type;
        }


        public void setType(String type) {

            this.type = type;

        }

        public String getPreview_bg_url() {
            return preview_bg_url;
        }

        /**
         * The group's icon, relative to the resource server; the sticker config gives it as
         * preview_bg_url.
         */
        public String getGroup_bg_url() {
            return group_bg_url != null ? group_bg_url : preview_bg_url;
        }


        public void setPreview_bg_url(String preview_bg_url) {

            this.preview_bg_url = preview_bg_url;

        }

        public String getPreview_d_bg_url() {
            return preview_d_bg_url;
        }


        public void setPreview_d_bg_url(String preview_d_bg_url) {

            this.preview_d_bg_url = preview_d_bg_url;

        }

        public long getUploadTime() {
            return uploadTime;
        }


        public void setUploadTime(long uploadTime) {

            this.uploadTime = uploadTime;

        }

        public int getLight() {
            return light;
        }


        public void setLight(int light) {

            this.light = light;

        }

        public float getPreviewRatio() {
            return previewRatio;
        }


        public void setPreviewRatio(float previewRatio) {

            this.previewRatio = previewRatio;

        }

        /**
         * The group's download size in bytes, as text; "0" where the config gives none (the
         * download then counts files).
         */
        public String getTotalSize() {
            return totalSize == null ? "0" : totalSize;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }


        public void setDataList(List<DataListBean> dataList) {

            this.dataList = dataList;

        }

        /**
         * One item of a pack; url is relative to the resource server.
         */
        public static class DataListBean implements Parcelable {
            private String url;

            public DataListBean() {
            }

            protected DataListBean(Parcel in) {
                url = in.readString();
            }

            public static final Creator<DataListBean> CREATOR = new Creator<DataListBean>() {
                @Override
                public DataListBean createFromParcel(Parcel in) {
                    return new DataListBean(in);
                }

                @Override
                public DataListBean[] newArray(int size) {
                    return new DataListBean[size];
                }
            };

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(url);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public String getUrl() {
                return url;
            }


            public void setUrl(String url) {

                this.url = url;

            }
        }
    }
}
