package app.ads;

/**
 * An ad state listener that hears only what it overrides; the load result arrives as
 * onAdLoaded(success).
 */
public abstract class BaseAdListener implements AdStateListener {

    public void onAdLoaded(boolean success) {
    }

    @Override
    public void onLoadResult(boolean success) {
        onAdLoaded(success);
    }

    @Override
    public void onAdUsed() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }
}
