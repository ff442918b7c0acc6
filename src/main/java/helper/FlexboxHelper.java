package helper;

import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import feedback.FeedbackManager;

/**
 * Makes the category tags of the feedback screen selectable: each TextView in the content layout
 * toggles its text in the manager's category list. Selection is read back from that list, so it
 * survives the layout being rebuilt.
 */
public class FlexboxHelper {

    private final FeedbackManager manager;
    private final FlexboxLayout contentView;
    private final FlexboxLayout outlineView;

    /**
     * outlineView is the frame around the tags; it is shown only while there are tags.
     */
    public FlexboxHelper(FeedbackManager manager, FlexboxLayout contentView, FlexboxLayout outlineView) {
        this.manager = manager;
        this.contentView = contentView;
        this.outlineView = outlineView;
    }

    public void bind() {
        outlineView.setVisibility(contentView.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < contentView.getChildCount(); i++) {
            final TextView tagView = (TextView) contentView.getChildAt(i);
            final String category = tagView.getText().toString();
            tagView.setSelected(manager.getCategories().contains(category));
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (manager.getCategories().remove(category)) {
                        tagView.setSelected(false);
                    } else {
                        manager.getCategories().add(category);
                        tagView.setSelected(true);
                    }
                }
            });
        }
    }
}
