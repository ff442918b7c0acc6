/*
 * Interface with no methods; MyVideoView holds an instance of it through setPlayListener.
 */
package com.prisario.photoeditor.gallery.module.video;

public interface PlayListener {

}
