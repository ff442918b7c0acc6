/*
 * Runnable that passes every sticker in the view's list through updateBitmap with one filter and
 * refresh flag, then posts a single redraw to the UI thread.
 */
package com.prisario.photoeditor.myview.freestyle;

import com.prisario.photoeditor.model.autofix.filter.Filter;

final class UpdateStickersTask implements Runnable {
    final FreeStyleView view;
    final Filter source;
    final boolean needsRefresh;

    UpdateStickersTask(FreeStyleView sv, Filter s, boolean b) {
        this.view = sv;
        this.source = s;
        this.needsRefresh = b;
    }

    public void run() {
        for (int i = 0; i < this.view.stickers.size(); i++) {
            // Every element of stickers must be a StickerImage, or this cast throws.
            this.view.updateBitmap((StickerImage) this.view.stickers.get(i), this.source, this.needsRefresh);
        }
        this.view.mActivity.runOnUiThread(new InvalidateStickersTask(this));
    }
}
