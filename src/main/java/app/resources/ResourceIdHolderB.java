package app.resources;

import com.prisario.photoeditorpro.R;

/**
 * Colors of PhotoUtils' tabs, navigation items and dialogs, under the names the code reads; each
 * field points at the app R color of that role.
 */
public abstract class ResourceIdHolderB {
    /** Dialog message text. */
    public static int resIdLowerB = R.color.dialog_message;
    /** Selected tab or navigation item. */
    public static int resIdLowerC = R.color.navigation_select;
    /** Unselected navigation item. */
    public static int resIdLowerK = R.color.navigation_unselect;
    /** Unselected tab or menu item. */
    public static int resIdLowerO = R.color.tab_normal;
}
