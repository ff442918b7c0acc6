package com.prisario.photoeditor.view.freestyle.template;

import com.prisario.photoeditor.myview.freestyle.attribute.FreeAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * One freestyle placement: for each photo, in order, where its centre goes (a fraction of the
 * view's width and height), its size (the fitted size divided by scale) and its turn in degrees.
 */
public class Template {
    private final List<FreeAttribute> attributes;

    public Template(List<FreeAttribute> attributes) {
        this.attributes = attributes == null ? new ArrayList<FreeAttribute>() : attributes;
    }

    public List<FreeAttribute> getAttributes() {
        return attributes;
    }

    public int getPhotoCount() {
        return attributes.size();
    }
}
