/*
 * Gives the code fixed names for layout resources, grouped by screen like the view ids in
 * FeedbackIds.
 */
package res;

import com.prisario.photoeditorpro.R;

/**
 * Layouts of the feedback screen, the home lists and the export dialogs, read through the app R.
 */
public abstract class FeedbackLayouts {
    /**
     * The feedback screen uses one layout in portrait and another in landscape, along with its
     * attachment item and its completion dialog.
     */
    public static final int activityFeedback = R.layout.activity_feedback;
    public static final int activityFeedbackLandscape = R.layout.activity_feedback_landscape;
    public static final int itemFeedbackAttachment = R.layout.item_feedback_attachment;
    public static final int dialog_feedback_completed = R.layout.dialog_feedback_completed;

    /**
     * Item layouts of the home lists for frames, templates and stories.
     */
    public static final int layout_home_frame = R.layout.layout_home_frame;
    public static final int layout_home_template = R.layout.layout_home_template;
    public static final int layout_home_story = R.layout.layout_home_story;

    /**
     * The export format and size dialogs.
     */
    public static final int dialog_export_format = R.layout.dialog_export_format;
    public static final int dialog_export_size = R.layout.dialog_export_size;
}
