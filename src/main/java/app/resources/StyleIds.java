package app.resources;

import com.prisario.photoeditorpro.R;

/**
 * Style resource ids, named as the code reads them; each field points at the app R.
 */
public abstract class StyleIds {
    public static final int bottomSheetDialogTheme = R.style.bottom_sheet_dialog_theme;
}
