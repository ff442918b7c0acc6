package com.prisario.appwall;

/**
 * Opens the gift screen's top gift without a tap, shortly after the screen showed, unless the
 * screen was closed meanwhile.
 */
final class AutoSkipTask implements Runnable {
    private final GiftActivity activity;
    private final GiftEntity gift;

    AutoSkipTask(GiftActivity activity, GiftEntity gift) {
        this.activity = activity;
        this.gift = gift;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            AppWallManager.getInstance().openGift(gift);
        }
    }
}
