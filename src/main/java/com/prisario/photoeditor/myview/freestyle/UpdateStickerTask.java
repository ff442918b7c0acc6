/*
 * Runnable that re-renders one sticker through the view's updateBitmap with a filter and a refresh
 * flag, then hands the redraw to the UI thread.
 */
package com.prisario.photoeditor.myview.freestyle;

import com.prisario.photoeditor.model.autofix.filter.Filter;

final class UpdateStickerTask implements Runnable {
    final FreeStyleView view;
    final StickerImage sticker;
    final Filter source;
    final boolean needsRefresh;

    UpdateStickerTask(FreeStyleView sv, StickerImage ss, Filter s, boolean b) {
        this.view = sv;
        this.sticker = ss;
        this.source = s;
        this.needsRefresh = b;
    }

    public void run() {
        this.view.updateBitmap(this.sticker, this.source, this.needsRefresh);
        // View redraws must happen on the UI thread, which is why the redraw is posted here.
        this.view.mActivity.runOnUiThread(new InvalidateStickerTask(this));
    }
}
