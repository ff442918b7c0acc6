package com.prisario.appwall;

/**
 * One timed switch of an app wall view. An AppWallAnimLayout binds the finder's next gift to its
 * hidden page and flips to it; an AppWallLayout shows the next gift in place. Nothing happens
 * while there is no other gift to show.
 */
final class SwitchTask implements Runnable {
    private final AppWallAnimLayout layout;
    private final AppWallLayout wallLayout;

    SwitchTask(AppWallAnimLayout layout) {
        this.layout = layout;
        this.wallLayout = null;
    }

    SwitchTask(AppWallLayout layout) {
        this.layout = null;
        this.wallLayout = layout;
    }

    @Override
    public void run() {
        if (wallLayout != null) {
            GiftEntity current = wallLayout.mSwitchFinder.getCurrent();
            GiftEntity next = wallLayout.mSwitchFinder.next();
            if (next != null && !next.equals(current)) {
                wallLayout.bindItems(next);
            }
            return;
        }
        GiftEntity current = layout.getCurrentHolder().entity;
        GiftEntity next = layout.mSwitchFinder.next();
        if (next != null && !next.equals(current)) {
            layout.getNextHolder().bind(next);
            layout.showNext();
        }
    }
}
