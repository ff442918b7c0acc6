/*
 * Receives each LoadResult that LoadSession delivers, unless the session was cancelled.
 */
package config;

public interface ResultCallback {
    void onResult(LoadResult result);
}
