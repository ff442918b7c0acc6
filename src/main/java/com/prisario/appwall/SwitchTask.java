package com.prisario.appwall;

/**
 * One timed switch of an AppWallAnimLayout: binds the finder's next gift to the hidden page and
 * flips to it. Nothing happens while there is no other gift to show.
 */
final class SwitchTask implements Runnable {
    private final AppWallAnimLayout layout;

    SwitchTask(AppWallAnimLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        GiftEntity current = layout.getCurrentHolder().entity;
        GiftEntity next = layout.mSwitchFinder.next();
        if (next != null && !next.equals(current)) {
            layout.getNextHolder().bind(next);
            layout.showNext();
        }
    }
}
