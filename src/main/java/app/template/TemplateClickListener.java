/*
 * Callback for click and long-click events on a template view.
 */
package app.template;

import com.prisario.photoeditor.view.template.TemplateView;

public interface TemplateClickListener {
    void onClickView(TemplateView view);

    void onLongClickView(TemplateView view);
}
