/*
 * Creates a decoder each time make is called; the reflection exceptions in its signature let an
 * implementation build instances reflectively.
 */
package com.prisario.photoeditor.gallery.view.subscaleview.decoder;

import java.lang.reflect.InvocationTargetException;

/**
 * Factory for decoder instances.
 */
public interface DecoderFactory<T> {

    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

}
