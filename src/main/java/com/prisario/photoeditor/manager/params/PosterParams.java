package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.TemplateBean;

/**
 * Launch params of the poster (template) screen: the poster template to open, if any, and the
 * host hooks. Passed to the screen inside its intent.
 */
public class PosterParams extends EditorLaunchParams<PosterParams> implements Parcelable {

    private TemplateBean.Template template;

    public PosterParams() {
    }

    /**
     * Fields are read in the order writeToParcel writes them: the hooks, then the template.
     */
    protected PosterParams(Parcel in) {
        super(in);
        template = (TemplateBean.Template) in.readValue(getClass().getClassLoader());
    }

    public PosterParams setTemplate(TemplateBean.Template template) {
        this.template = template;
        return this;
    }

    public TemplateBean.Template getTemplate() {
        return template;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeLaunchHooks(dest, flags);
        dest.writeValue(template);
    }

    public static final Creator<PosterParams> CREATOR = new Creator<PosterParams>() {
        @Override
        public PosterParams createFromParcel(Parcel source) {
            return new PosterParams(source);
        }

        @Override
        public PosterParams[] newArray(int size) {
            return new PosterParams[size];
        }
    };
}
