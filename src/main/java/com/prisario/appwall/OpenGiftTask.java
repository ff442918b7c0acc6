package com.prisario.appwall;

import com.prisario.appwall.dialog.AppWallProgressDialog;

/**
 * Finishes a tap on an AppWallLayout once the progress spinner has shown: closes the spinner,
 * opens the tapped gift (default content has none) and lets the layout switch again.
 */
final class OpenGiftTask implements Runnable {
    private final AppWallLayout layout;
    private final GiftEntity gift;

    OpenGiftTask(AppWallLayout layout, GiftEntity gift) {
        this.layout = layout;
        this.gift = gift;
    }

    @Override
    public void run() {
        AppWallProgressDialog.dismissAll();
        if (gift != null) {
            AppWallManager.getInstance().openGift(gift);
        }
        layout.mScheduledTask.start();
    }
}
