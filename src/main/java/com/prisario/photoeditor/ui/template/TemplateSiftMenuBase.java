/*
 * Declares an abstract menu base built with a null activity, whose static accessor throws a
 * NullPointerException on every call.
 */
package com.prisario.photoeditor.ui.template;

import com.prisario.photoeditor.activity.TemplateListActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;

public abstract class TemplateSiftMenuBase extends BaseMenu {
    public static TemplateListActivity getListActivity(TemplateSiftMenuBase menu) {
        throw null;
    }

    protected TemplateSiftMenuBase() {
        super(null);
    }
}
