// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): VideoOptions.
package com.google.android.gms.ads;

/**
 * How a native ad's video plays.
 */
public final class VideoOptions {
    public final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
