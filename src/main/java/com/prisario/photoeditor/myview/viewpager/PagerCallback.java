/*
 * Empty interface that declares no methods of its own.
 */
package com.prisario.photoeditor.myview.viewpager;

public interface PagerCallback {
}
