/*
 * Runnable that holds a view, a sticker and an index and, when run, passes them to the view's
 * addStickerImmediately.
 */
package com.prisario.photoeditor.myview.freestyle;

final class AddStickerTask implements Runnable {
    final FreeStyleView view;
    final StickerImage sticker;
    final int index;

    AddStickerTask(FreeStyleView sv, StickerImage ss, int id) {
        this.view = sv;
        this.sticker = ss;
        this.index = id;
    }

    public void run() {
        this.view.addStickerImmediately(this.sticker, this.index);
    }
}
