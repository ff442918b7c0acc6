// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): AdRequest.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Targeting data of one ad request: test devices and per-adapter extras.
 */
public class AdRequest {
    /**
     * Kept but never read here: this stub has no getNetworkExtrasBundle, which the SDK's AdRequest
     * offers.
     */
    private final List<String> testDevices;
    private final Map<Class<?>, Bundle> networkExtras;

    AdRequest(Builder builder) {
        this.testDevices = new ArrayList<>(builder.testDevices);
        this.networkExtras = new LinkedHashMap<>(builder.networkExtras);
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();
        private final Map<Class<?>, Bundle> networkExtras = new LinkedHashMap<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
