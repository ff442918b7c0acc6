package dialogconfig;

import app.ads.config.AdState;

/**
 * Settings of the exit prompt (ExitAppDialog): the ad dialog settings of AdState, the accent
 * colour of its confirm button, and what leaving the app does once the user confirms.
 */
public class DialogConfig extends AdState {
    private int accentColor;
    private Runnable exitOperation;

    public int getAccentColor() {
        return accentColor;
    }

    public DialogConfig setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        return this;
    }

    public Runnable getExitOperation() {
        return exitOperation;
    }

    public DialogConfig setExitOperation(Runnable exitOperation) {
        this.exitOperation = exitOperation;
        return this;
    }
}
