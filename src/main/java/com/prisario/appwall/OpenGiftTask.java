package com.prisario.appwall;

import com.prisario.appwall.dialog.AppWallProgressDialog;
import com.prisario.appwall.model.switcher.SwitchTimer;

/**
 * Finishes a tap on an app-wall layout once the progress spinner has shown: closes the spinner,
 * opens the tapped gift (default content has none) and lets the layout switch again.
 */
final class OpenGiftTask implements Runnable {
    private final SwitchTimer timer;
    private final GiftEntity gift;

    OpenGiftTask(SwitchTimer timer, GiftEntity gift) {
        this.timer = timer;
        this.gift = gift;
    }

    @Override
    public void run() {
        AppWallProgressDialog.dismissAll();
        if (gift != null) {
            AppWallManager.getInstance().openGift(gift);
        }
        timer.start();
    }
}
