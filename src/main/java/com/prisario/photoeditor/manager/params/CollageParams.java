package com.prisario.photoeditor.manager.params;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.collage.template.Template;

import java.util.ArrayList;
import java.util.List;

/**
 * Launch params of the collage editor: the photos and, when the collage was started from a shop
 * resource, that text style, layout template, frame or background group.
 */
public class CollageParams extends EditorLaunchParams<CollageParams> {

    private final ArrayList<Photo> photos = new ArrayList<>();
    private FontEntity collageStyle;
    private Template collageTemplate;
    private FrameBean.Frame collageFrame;
    private int backgroundType;
    private String background;

    public CollageParams() {
    }

    public CollageParams setPhotos(List<Photo> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        return this;
    }

    /**
     * Font the collage text starts with.
     */
    public CollageParams setCollageStyle(FontEntity collageStyle) {
        this.collageStyle = collageStyle;
        return this;
    }

    public CollageParams setCollageTemplate(Template collageTemplate) {
        this.collageTemplate = collageTemplate;
        return this;
    }

    public CollageParams setCollageFrame(FrameBean.Frame collageFrame) {
        this.collageFrame = collageFrame;
        return this;
    }

    public CollageParams setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
        return this;
    }

    /**
     * Name of the background resource group to apply.
     */
    public CollageParams setBackground(String background) {
        this.background = background;
        return this;
    }
}
