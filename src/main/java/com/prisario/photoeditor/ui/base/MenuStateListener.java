package com.prisario.photoeditor.ui.base;

/**
 * Told by MenuManager when a menu starts to show and when it hides.
 */
public interface MenuStateListener {

    void onMenuShow(BaseMenu menu);

    void onMenuHide(BaseMenu menu);
}
