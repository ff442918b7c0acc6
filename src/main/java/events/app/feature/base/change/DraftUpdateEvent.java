package events.app.feature.base.change;

/**
 * Posted on the app bus when the saved drafts change; updated tells whether the list on disk
 * differs from what a screen last read.
 */
public class DraftUpdateEvent {

    private final boolean updated;

    public DraftUpdateEvent(boolean updated) {
        this.updated = updated;
    }

    public boolean isUpdated() {
        return updated;
    }
}
