package com.prisario.photoeditor.manager.params;

/**
 * Launch params of the single-photo editor: the photo, an optional resource to open it with
 * (editor entry, or a background group and its type) and the host hooks.
 */
public class EditorParams extends EditorLaunchParams<EditorParams> {

    private String imagePath;
    private String editorEntry;
    private int backgroundType;
    private String background;

    public EditorParams() {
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
}
