package com.prisario.appwall;

/**
 * Takes the model's new gift list into an AppWallAnimLayout: the finder keeps its gift when it is
 * still listed, the current page shows the finder's gift (or the defaults when there is none),
 * and the timer follows the finder's interval.
 */
final class ReloadTask implements Runnable {
    private final AppWallAnimLayout layout;

    ReloadTask(AppWallAnimLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.mSwitchFinder.updateData(layout.mSwitchModel.getGifts());
        layout.mScheduledTask.setInterval(layout.mSwitchFinder.getInterval());
        GiftEntity current = layout.mSwitchFinder.getCurrent();
        GiftHolder holder = layout.getCurrentHolder();
        if (current == null ? holder.entity != null : !current.equals(holder.entity)) {
            holder.bind(current);
        }
    }
}
