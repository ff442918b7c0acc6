package com.prisario.photoeditor.ui.stitch;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.ui.freestyle.FreestyleFilterMenu;
import com.prisario.photoeditor.view.stitch.StitchView;

/**
 * The filter menu of the stitch screen (navigation tags 100 to 105): the freestyle screen's
 * filter, adjust and glitch pages, for the selected photo or, with none selected, for every
 * photo without its own.
 */
public class StitchFilterMenu extends FreestyleFilterMenu {

    public StitchFilterMenu(StitchActivity activity, StitchView stitchView) {
        super(activity, stitchView);
    }
}
