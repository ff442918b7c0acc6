/*
 * Receives the trash time that TrashTimeDialog saved, after it is stored and before the dialog
 * closes.
 */
package com.prisario.photoeditor.gallery.dialog;

public interface TrashTimeListener {
    void onTimeSelected(int time);
}
