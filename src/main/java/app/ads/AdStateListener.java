/*
 * Callbacks that BaseAd fires as an ad loads, gets used, opens and closes.
 */
package app.ads;

public interface AdStateListener {
    void onLoadResult(boolean success);
    void onAdUsed();
    void onAdOpened();
    void onAdClosed();
}
