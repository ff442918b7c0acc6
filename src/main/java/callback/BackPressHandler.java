package callback;

/**
 * A panel told that it is being closed by back (or by its close button).
 */
public interface BackPressHandler {
    void onBackPressed();
}
