/*
 * Click listener that sends a back press to the activity returned by
 * TemplateSiftMenuBase.getListActivity for the menu it holds.
 */
package com.prisario.photoeditor.ui.template;

import android.view.View;

class TemplateCategoryMenu$1 implements View.OnClickListener {
    TemplateSiftMenuBase outer;

    public TemplateCategoryMenu$1(TemplateSiftMenuBase templateSiftMenuBase) {
        this.outer = templateSiftMenuBase;
    }

    @Override
    public void onClick(View view) {
        TemplateSiftMenuBase.getListActivity(outer).onBackPressed();
    }
}
