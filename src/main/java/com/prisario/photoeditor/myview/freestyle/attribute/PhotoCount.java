/*
 * Keys for the layout map, one per sticker count from one to nine.
 */
package com.prisario.photoeditor.myview.freestyle.attribute;

public enum PhotoCount {
    ONE_PHOTO,
    TWO_PHOTO,
    THREE_PHOTO,
    FOUR_PHOTO,
    FIVE_PHOTO,
    SIX_PHOTO,
    SEVEN_PHOTO,
    EIGHT_PHOTO,
    NINE_PHOTO
}
