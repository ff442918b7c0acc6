// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): AdError.
package com.google.android.gms.ads;

/**
 * An error code with its message and the domain that raised it.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "', domain='" + domain + "'}";
    }
}
