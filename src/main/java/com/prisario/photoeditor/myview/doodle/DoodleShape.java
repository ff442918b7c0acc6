package com.prisario.photoeditor.myview.doodle;

/**
 * Shape of a stroke: HAND_WRITE follows the finger.
 */
public enum DoodleShape {
    HAND_WRITE
}
