package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The poster template config, as TemplateBeanAdapter reads it: template types, every template,
 * and the translations of the type names and promotion texts. Field names are the JSON names.
 */
public class TemplateBean {

    private List<Type> types;
    private List<Template> templates;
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

    public List<Template> getTemplates() {
        return templates;
    }


    public void setTemplates(List<Template> templates) {

        this.templates = templates;

    }

    public JsonObject getLanguages() {
        return languages;
    }


    public void setLanguages(JsonObject languages) {

        this.languages = languages;

    }

    /**
     * One template category, ranked on the home screen like the frame types: the highest
     * priority of 2 or more fills the festival row.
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
     * One poster template. template (the archive) and preview are paths relative to the resource
     * server; width and height are the poster size; location holds one entry per photo slot, each
     * "left,top,right,bottom" in fractions of the poster. downloadPath, savePath and unzipPath are
     * filled in by TemplateConfigLoader.
     */
    public static class Template implements Parcelable {
        private String type;
        private String preview;
        private String template;
        private int width;
        private int height;
        private boolean hot;
        private List<String> location;
        private String downloadPath;
        private String savePath;
        private String unzipPath;

        public Template() {
        }

        protected Template(Parcel in) {
            type = in.readString();
            preview = in.readString();
            template = in.readString();
            width = in.readInt();
            height = in.readInt();
            hot = in.readByte() != 0;
            location = in.createStringArrayList();
            downloadPath = in.readString();
            savePath = in.readString();
            unzipPath = in.readString();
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
            dest.writeString(type);
            dest.writeString(preview);
            dest.writeString(template);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeByte((byte) (hot ? 1 : 0));
            dest.writeStringList(location);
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

        public String getTemplate() {
            return template;
        }


        public void setTemplate(String template) {

            this.template = template;

        }

        public int getWidth() {
            return width;
        }


        public void setWidth(int width) {

            this.width = width;

        }

        public int getHeight() {
            return height;
        }


        public void setHeight(int height) {

            this.height = height;

        }

        public boolean isHot() {
            return hot;
        }


        public void setHot(boolean hot) {

            this.hot = hot;

        }

        public List<String> getLocation() {
            return location;
        }


        public void setLocation(List<String> location) {

            this.location = location;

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
