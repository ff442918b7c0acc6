package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.collage.template.Template;

/**
 * Launch params of the photo picker: how many photos may be picked, whether the camera entry is
 * shown, and what the selection is for. selectType -1 (the default) means the picker was opened
 * for a shop resource (text style, frame, layout template or resource group); 0 to 4 name the
 * editor that gets the photos (edit, collage, freestyle, stitch, multi-fit) and 6 hands the first
 * photo back to the caller. The setters are named as the openers call them, the getters as the
 * selection callback reads them: setFont pairs with getCollageStyle, setTemplate with
 * getCollageTemplate, setFrame with getCollageFrame, setResourceGroup with getBackground and
 * setResourceType with getBackgroundType.
 */
public class PhotoSelectParams implements Parcelable {

    private int selectType = -1;
    private int requestCode;
    private int minCount = 1;
    private int maxCount = 1;
    private boolean showCamera = true;
    private FontEntity font;
    private Template template;
    private FrameBean.Frame frame;
    private int resourceType;
    private String resourceGroup;
    private String editorEntry;

    public PhotoSelectParams() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    protected PhotoSelectParams(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        selectType = in.readInt();
        requestCode = in.readInt();
        minCount = in.readInt();
        maxCount = in.readInt();
        showCamera = in.readInt() != 0;
        font = (FontEntity) in.readValue(loader);
        template = (Template) in.readValue(loader);
        frame = (FrameBean.Frame) in.readValue(loader);
        resourceType = in.readInt();
        resourceGroup = in.readString();
        editorEntry = in.readString();
    }

    public PhotoSelectParams setSelectType(int selectType) {
        this.selectType = selectType;
        return this;
    }

    public int getSelectType() {
        return selectType;
    }

    /**
     * Request code the selection is made for; -1 when it opens an editor instead of returning.
     */
    public PhotoSelectParams setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Fewest photos the confirm button accepts; 0 or less means no lower limit beyond one.
     */
    public PhotoSelectParams setMinCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    public int getMinCount() {
        return minCount;
    }

    public PhotoSelectParams setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Whether the picker offers taking a new photo with the camera. On by default.
     */
    public PhotoSelectParams setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public PhotoSelectParams setFont(FontEntity font) {
        this.font = font;
        return this;
    }

    /**
     * The text style (font) picked in the shop, or null.
     */
    public FontEntity getCollageStyle() {
        return font;
    }

    public PhotoSelectParams setTemplate(Template template) {
        this.template = template;
        return this;
    }

    public Template getCollageTemplate() {
        return template;
    }

    public PhotoSelectParams setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        return this;
    }

    public FrameBean.Frame getCollageFrame() {
        return frame;
    }

    public PhotoSelectParams setResourceType(int resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public int getBackgroundType() {
        return resourceType;
    }

    /**
     * Name of the resource group picked in the shop.
     */
    public PhotoSelectParams setResourceGroup(String resourceGroup) {
        this.resourceGroup = resourceGroup;
        return this;
    }

    public String getBackground() {
        return resourceGroup;
    }

    /**
     * Path of the resource the single-photo editor should open with, or null.
     */
    public String getEditorEntry() {
        return editorEntry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(selectType);
        dest.writeInt(requestCode);
        dest.writeInt(minCount);
        dest.writeInt(maxCount);
        dest.writeInt(showCamera ? 1 : 0);
        dest.writeValue(font);
        dest.writeValue(template);
        dest.writeValue(frame);
        dest.writeInt(resourceType);
        dest.writeString(resourceGroup);
        dest.writeString(editorEntry);
    }

    public static final Creator<PhotoSelectParams> CREATOR = new Creator<PhotoSelectParams>() {
        @Override
        public PhotoSelectParams createFromParcel(Parcel source) {
            return new PhotoSelectParams(source);
        }

        @Override
        public PhotoSelectParams[] newArray(int size) {
            return new PhotoSelectParams[size];
        }
    };
}
