package com.prisario.appwall;

import com.prisario.appwall.dialog.AppWallProgressDialog;

/**
 * Finishes a tap on an AppWallAnimLayout once the progress spinner has shown: closes the spinner,
 * opens the tapped gift (a page with default content has none) and lets the pages switch again.
 */
final class SingleDownloadCallback implements Runnable {
    private final GiftHolder holder;
    private final GiftEntity gift;

    SingleDownloadCallback(GiftHolder holder, GiftEntity gift) {
        this.holder = holder;
        this.gift = gift;
    }

    @Override
    public void run() {
        AppWallProgressDialog.dismissAll();
        if (gift != null) {
            AppWallManager.getInstance().openGift(gift);
        }
        holder.layout.mScheduledTask.start();
    }
}
