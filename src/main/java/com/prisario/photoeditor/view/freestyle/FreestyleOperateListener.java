package com.prisario.photoeditor.view.freestyle;

/**
 * What the freestyle view reports to its screen.
 */
public interface FreestyleOperateListener {

    /**
     * A tap on the view where no photo is.
     */
    void onAreaClick();

    void onItemClick(FreestyleItem freestyleItem);

    void onItemLongPress(FreestyleItem freestyleItem);

    /**
     * Photos were dropped from the view (their files are gone, or one was removed).
     */
    void onBlankAreaReset();

    /**
     * The photos were placed anew (a template or a shuffle).
     */
    void onLayoutRefresh();
}
