package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.freestyle.FreestyleFilterMenu;
import com.prisario.photoeditor.view.collage.CollageView;

/**
 * The filter menu of the collage screen (navigation tags 100 to 105): the freestyle screen's
 * filter, adjust and glitch pages, for the selected photo or, with none selected, for every
 * photo without its own.
 */
public class CollageFilterMenu extends FreestyleFilterMenu {

    public CollageFilterMenu(CollageActivity activity, CollageView collageView) {
        super(activity, collageView);
    }
}
