package app.dialog;

/**
 * Told when the user confirms leaving in an exit confirmation dialog.
 */
public interface ExitDialogCallback {

    void onExit();
}
