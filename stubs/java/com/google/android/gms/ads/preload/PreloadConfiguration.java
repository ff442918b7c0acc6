// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): PreloadConfiguration.
package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

/**
 * Which ads to keep preloaded: an ad unit, its format, how many, with which request.
 */
public final class PreloadConfiguration {
    private final String adUnitId;
    private final AdFormat adFormat;
    private final int bufferSize;
    private final AdRequest adRequest;

    private PreloadConfiguration(Builder builder) {
        adUnitId = builder.adUnitId;
        adFormat = builder.adFormat;
        bufferSize = builder.bufferSize;
        adRequest = builder.adRequest;
    }

    /**
     * Only the ad unit id can be read back; the SDK's PreloadConfiguration also has getAdFormat,
     * getBufferSize and getAdRequest.
     */
    public String getAdUnitId() {
        return adUnitId;
    }

    public static final class Builder {
        private final String adUnitId;
        private final AdFormat adFormat;
        private int bufferSize = 1;
        private AdRequest adRequest;

        public Builder(String adUnitId, AdFormat adFormat) {
            this.adUnitId = adUnitId;
            this.adFormat = adFormat;
        }

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public Builder setAdRequest(AdRequest adRequest) {
            this.adRequest = adRequest;
            return this;
        }

        public PreloadConfiguration build() {
            return new PreloadConfiguration(this);
        }
    }
}
