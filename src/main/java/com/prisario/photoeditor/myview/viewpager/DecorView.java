/*
 * Marker annotation for classes; it has no members, is readable at runtime and is inherited by
 * subclasses.
 */
package com.prisario.photoeditor.myview.viewpager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface DecorView {
}
