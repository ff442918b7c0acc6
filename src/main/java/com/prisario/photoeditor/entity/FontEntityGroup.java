package com.prisario.photoeditor.entity;

import java.util.List;

/**
 * The fonts of one language, as one page of the shop's font tab; name is the language as the
 * font config spells it.
 */
public class FontEntityGroup {
    private final String name;
    private final List<FontEntity> fonts;

    public FontEntityGroup(String name, List<FontEntity> fonts) {
        this.name = name;
        this.fonts = fonts;
    }

    public String getName() {
        return name;
    }

    public List<FontEntity> getFonts() {
        return fonts;
    }
}
