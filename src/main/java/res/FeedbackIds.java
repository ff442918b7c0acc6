/*
 * Gives the code fixed names for view ids, grouped by the screen whose views they are, so those
 * screens find their views through these names rather than through R directly.
 */
package res;

import com.prisario.photoeditorpro.R;

/**
 * View ids of the feedback screen, the home lists and the export dialogs, read through the app R.
 */
public abstract class FeedbackIds {
    /**
     * Feedback screen: status bar, toolbar, content layout, the two flexbox layouts for the
     * category tags (content and outline), the text box, submit button, and the attachment list
     * with the image, delete and add views of its items.
     */
    public static final int statusBar = R.id.status_bar;
    public static final int toolbar = R.id.toolbar;
    public static final int contentLayout = R.id.content_layout;
    public static final int flexContent = R.id.flex_content;
    public static final int flexOutline = R.id.flex_outline;
    public static final int submit = R.id.submit;
    public static final int editText = R.id.edit_text;
    public static final int attachmentRecycler = R.id.attachment_recycler;
    public static final int attachmentImage = R.id.attachment_image;
    public static final int attachmentDelete = R.id.attachment_delete;
    public static final int attachmentAdd = R.id.attachment_add;
    public static final int btn_ok = R.id.btn_ok;

    /**
     * Views of the home lists' items: a download preview and the layout and shape images.
     */
    public static final int download_preview = R.id.download_preview;
    public static final int iv_layout = R.id.iv_layout;
    public static final int iv_shape = R.id.iv_shape;

    /**
     * The export format dialog's three choices: JPG, PNG and WebP.
     */
    public static final int format_jpg = R.id.format_jpg;
    public static final int format_png = R.id.format_png;
    public static final int format_webp = R.id.format_webp;
    /**
     * The export size dialog has three rows, each with a layout, a check and a description.
     */
    public static final int size_first_layout = R.id.size_first_layout;
    public static final int size_first_check = R.id.size_first_check;
    public static final int size_first_desc = R.id.size_first_desc;
    public static final int size_second_layout = R.id.size_second_layout;
    public static final int size_second_check = R.id.size_second_check;
    public static final int size_second_desc = R.id.size_second_desc;
    public static final int size_third_layout = R.id.size_third_layout;
    public static final int size_third_check = R.id.size_third_check;
    public static final int size_third_desc = R.id.size_third_desc;
}
